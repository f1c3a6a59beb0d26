/*
 * Builds and runs the top home page: a pull-to-refresh list whose first row is a paged headline
 * block, followed by rows flattened from the nodes of the home response. Data comes either from
 * the "HOME_FRONT_PAGE" cache at startup or from requestHomeData, and both paths go through
 * updateHomeData, which fills headlineList and itemList and hands them to the adapters. The
 * requestId and sessionId set there tag every exposure, click, scroll and page log sent through
 * BehaviorLogger. A Timer ticks every minute and, through scrollHandler, asks whether newer
 * content exists so the newest header can be marked. Headline videos are preloaded, and each ready
 * video queues a delayed message on autoPlayHandler that touches, drags and page changes cancel.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.util.device.ImeiUtils;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.media.listener.VideoPreloadListener;
import com.mobile.videonews.li.sdk.prefs.SharedPrefsUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.ranklist.RankListAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.main.MainTopPageAdapter;
import com.mobile.videonews.li.video.adapter.main.MainTopPageHeadLinesViewPagerAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.MainTopPageItemBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.callback.OnNodeMoreListener;
import com.mobile.videonews.li.video.callback.OnTopPageItemClickListener;
import com.mobile.videonews.li.video.callback.VideoPlayerController;
import com.mobile.videonews.li.video.frag.base.BaseRefreshFragment;
import com.mobile.videonews.li.video.manager.CategoryManager;
import com.mobile.videonews.li.video.manager.DataCache;
import com.mobile.videonews.li.video.manager.ExternalAdManager;
import com.mobile.videonews.li.video.net.http.callback.HttpCallBack;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.client.MonitorHttpClient;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.HomeProtocol;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.AccountUtils;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.widget.ChildViewPager;
import com.mobile.videonews.li.video.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页，推荐
 */
public class V2MainTopPageFrag extends BaseRefreshFragment implements View.OnClickListener,
        VideoPreloadListener, OnTopPageItemClickListener {

    PtrClassicFrameLayout refreshLayout;

    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    MainTopPageHeadLinesViewPagerAdapter headlinesAdapter;

    /**
     * Flat row list rebuilt by each updateHomeData; every element is a MainTopPageItemBean whose
     * nodeType marks the row kind ("-1" headers, "-2"/"-3"/"-4" content rows by item count, "-6"
     * subscribe node rows, "-7" page switch rows, "-8"/"-9" activity rows) and whose headType
     * keeps the type of the node it came from.
     */
    List<Object> itemList;

    MainTopPageAdapter mainAdapter;
    private com.chanven.lib.cptr.b.a_2 wrapperAdapter;
    private View headView;
    private RelativeLayout headlinesLayout;
    ChildViewPager headlinesPager;
    private SlidingTabLayout headlinesTabs;
    /**
     * Index of the headline page in focus; onChange keeps it in step with the pager and
     * updateHomeData advances or resets it. It is used directly as an index into headlineList, so
     * it has to stay below that list's size.
     */
    int headlineIndex;
    /**
     * Previous headlineIndex, kept only so reportScroll can tell which way the user swiped.
     */
    int lastHeadlineIndex;
    /**
     * Content id of the last headline whose preloaded video was reported ready while it was in
     * focus.
     */
    String playingContId;
    String pendingAdUrl;

    /**
     * Contents of the first data node when its type is "1"; reassigned on each update and read by
     * the tap handler, the video preload and the exposure log.
     */
    List<ListContInfo> headlineList;

    /**
     * Last response applied by updateHomeData; reportExposure does nothing while it is null, and
     * reloadHomeData and sortCategoryPositions work on it.
     */
    private HomeProtocol homeProtocol;
    /**
     * Handle of the home request in flight; an earlier one is cancelled before a new request is
     * issued.
     */
    private HttpRequestHandle requestCall;

    /**
     * 16:9 height derived from the screen width, passed with the width to ExternalAdManager when
     * an ad node is built.
     */
    private int videoHeight;

    VideoPlayerController callback;

    private OnNodeMoreListener moreListener;

    /**
     * Receives the more id of a category node (head type "8") when its more button is pressed.
     */
    private OnHeadlineClickListener clickListener;
	/**
	 * Row index of the single header that groups all subscribe nodes (type "9"), or -1 until a
	 * build adds one.
	 */
	private int firstColumnPos;
	/**
	 * Row index of the last row inserted into the subscribe group; the next subscribe node inserts
	 * its rows right after it, so the group stays contiguous.
	 */
	private int lastColumnPos;

    public interface OnHeadlineClickListener {
        void onHeadlineClick(String contId);
    }

	/**
	 * Row index of the header built for a newest node (type "10"), or -1 when the current build
	 * has none; setNewestFlag updates the row at this index.
	 */
	int newestPos;
    /**
     * Set once a newest check has marked the header; requestNewest sends no further checks while
     * it is true.
     */
    boolean hasNewest;

	/**
	 * What code of the newest check on scrollHandler, sent by each timer tick and 500 ms after
	 * scrolling settles.
	 */
	private static final int MSG_NEWEST_CHECK = 1;
    private static final int MSG_AUTO_PLAY = 2;

    /**
     * Fires RefreshTask 60 seconds after initData and then every 60 seconds until onDestroy
     * cancels it.
     */
    private Timer refreshTimer;
    private RefreshTask refreshTask;

    /**
     * True until the first headline preload, letting the idle-scroll check preload even when the
     * pager index does not yet equal headlineIndex; the cached start clears it because
     * updateHomeData preloads on that path.
     */
    boolean firstLoad;
    /**
     * True until the first update that carries headlines; while true, updateHomeData skips the
     * change comparison and preloads the focused headline instead of moving the pager.
     */
    boolean initialized;

    /**
     * Request id of the applied response and a session id created per update; both travel with
     * every behavior log this class sends, and getPageInfo replaces empty values with "".
     */
    private String requestId;
    private String sessionId;
    private int screenWidth;
    /**
     * Starts equal to screenWidth; the pair is passed to LayoutUtils.setViewSize for the headline
     * block and, on a cached start, for the container.
     */
    private int displayWidth;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment; timer ticks are routed through it so requestNewest does not
     * run on the Timer thread. Returning false lets Handler's own handleMessage run as well.
     */
    Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEWEST_CHECK:
                    LogUtils.e(TAG, "NewestTimerTask refresh newest check");
                    requestNewest();
                    break;
            }
            return false;
        }
    });

	/**
	 * Holds the delayed what 0 message queued when a headline video is ready; the callback only
	 * logs it and reports it handled. Each removeMessages(0) in this class drops a message still
	 * waiting, which is how touches, drags, page changes and new preloads cancel it.
	 */
	Handler autoPlayHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtils.e(TAG, "autoplay");
                    return true;
                default:
                    return false;
            }
        }
    });

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.relative_item_page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_top_page_v2;
    }

    /**
     * Resets state before the views are wired: flags, empty lists and -1 row markers, and starts
     * the newest-check timer. initListeners reads screenWidth and these lists, so this has to have
     * run first.
     */
    @Override
    public void initData() {
        super.initData();

        firstLoad = true;
        initialized = true;
        screenWidth = ScreenUtils.getScreenWidth();
        displayWidth = screenWidth;
        itemList = new ArrayList<Object>();
        headlineList = new ArrayList<ListContInfo>();
        lastColumnPos = -1;
		firstColumnPos = -1;
		newestPos = -1;
        hasNewest = false;
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();
        refreshTimer.schedule(refreshTask, 60000L, 60000L);
    }

    /**
     * The headline block is inflated on its own rather than found in the page layout, and the
     * pager is given the refresh frame through setPtrFrameLayout.
     */
    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.recyclerView_toppage_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_toppage_content);
        headView = View.inflate(getContext(), R.layout.frag_main_top_page_item_head, null);
        headlinesPager = (ChildViewPager)headView.findViewById(R.id.viewPager_toppge_item_headlines);
        headlinesPager.setPtrFrameLayout(refreshLayout);
        headlinesTabs = (SlidingTabLayout)headView.findViewById(R.id.slid_tab_headline);
        headlinesLayout = (RelativeLayout)headView.findViewById(R.id.rv_toppage_item_headlines);

    }

    @Override
    public void initListeners() {
        // Integer truncation applies: a 1080-pixel width gives 1080 × 9 / 16 = 607.5, stored as
        // 607.
        videoHeight = (int)(screenWidth * 9.0 / 16.0);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mainAdapter= new MainTopPageAdapter(getContext());
        mainAdapter.setOnItemClickListener(this);
        // The list gets the wrapper rather than mainAdapter itself, and headView is handed to the
        // wrapper further down; mainAdapter still owns the rows that reportExposure and the click
        // callbacks read.
        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(mainAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        // A pull-down refresh may start only when PtrDefaultHandler finds the list can be pulled
        // down, and starting one reloads the home data.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.b(true);

        wrapperAdapter.a(headView);

        // Drives two jobs from the scroll state: a newest check 500 ms after any state other than
        // dragging, cancelled again when a drag begins, and, once scrolling stops, the preload of
        // the focused headline video.
        recyclerView.a(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollHandler.removeMessages(MSG_NEWEST_CHECK);
                } else {
                    scrollHandler.sendEmptyMessageDelayed(MSG_NEWEST_CHECK, 500);
                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Preloads only when the pager shows headlineIndex, or on the first load, and
                    // only if headlineIndex is inside headlineList; any autoplay message still
                    // waiting is dropped first so a stale one does not outlive the new preload.
                    if((headlinesPager.getCurrentItem() == headlineIndex || firstLoad) && headlineList.size() > headlineIndex) {
                        firstLoad = false;
                        autoPlayHandler.removeMessages(0);
                        MonitorHttpClient.preloadVideo(headlineList.get(headlineIndex).getCoverVideo(), headlineList.get(headlineIndex).getContId(), V2MainTopPageFrag.this);
                    }
                } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoPlayHandler.removeMessages(0);
                }

            }

        });

        refreshLayout.setInterceptEventWhileWorking(true);

        LayoutUtils.setViewSize(headlinesLayout, screenWidth, displayWidth);
        headlinesTabs.setViewPager(headlinesPager);

        // On a headline page change the waiting autoplay message is dropped, the old index is kept
        // for reportScroll and the swipe direction is logged.
        headlinesTabs.setViewPagerOnChangeListener(new SlidingTabLayout.ViewPagerOnChangeListener() {
            @Override
            public void onChange(int position) {
                autoPlayHandler.removeMessages(0);
                lastHeadlineIndex = headlineIndex;
                headlineIndex = position;
                reportScroll();
            }

            @Override
            public void onScroll(int position, float offset, int offsetValue) {
            }
        });

        headlinesPager.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                headlinesTabs.switchFocusButton();
                return true;
            }
        });

        // 设置切换特效
        headlinesPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(final View view, float position) {

            }
        });

        // Hidden until updateHomeData finds a headline node with contents.
        headlinesLayout.setVisibility(View.GONE);
        // 添加适配器
        headlinesAdapter = new MainTopPageHeadLinesViewPagerAdapter(getActivity());
        // A single tap opens the headline at headlineIndex and logs a "check_detail" click with
        // item type "1001"; it does nothing while headlineList is empty.
        headlinesPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                if(headlineList.size() > 0) {
                    ListContInfo contInfo = headlineList.get(headlineIndex);
                    AccountUtils.openContDetail(getActivity(), contInfo, false, 1, null, headlinesPager.getCurrentItem());

                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setReq_id(requestId);
                    itemInfo.setItem_id(contInfo.getContId());
                    itemInfo.setItem_type_id("1001");
                    reportClick(AreaConstants.HEADLINE_CONT, itemInfo, "check_detail");
                }
            }
        });

        headlinesPager.setAdapter(headlinesAdapter);

        // Cached start: a saved response is shown at once with pending true, which defers a
        // container resize to the next layout and skips the immediate exposure log; with no cache
        // the page loads from the network.
        BaseProtocol protocol = DataCache.read("HOME_FRONT_PAGE", HomeProtocol.class);
        if(protocol != null) {
            showContent();
            firstLoad = false;
            updateHomeData((HomeProtocol)protocol, true);
        } else {
            refreshData();
        }

        // A View holds one touch listener, so this one replaces the listener set earlier; it drops
        // the waiting autoplay message on a press and returns false so the pager still handles the
        // gesture.
        headlinesPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.e(TAG, "touch "+motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoPlayHandler.removeMessages(0);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The reload view shows the loading state and then requests the home data again.
        setReloadClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
                refreshData();
            }
        });

    }

    @Override
    public void initListener() {
    }

    /**
     * Both callbacks stop the refresh indicator before anything else, and both act only on
     * responses for the application's home URL; a failure shows the reload view.
     */
    final void requestHomeData() {
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }

        requestCall = AuthorRequests.requestHome(MelsaNorApplication.getInstance().getHomeUrl(), new HttpCallBack<HomeProtocol>() {

            @Override
            public void onSuccess(String url, HomeProtocol result) {
                stopRefresh();
                // The check needs indexOf above 0: a response URL that contains the home URL after
                // some prefix passes, while one that starts with it (index 0) or lacks it (-1) is
                // ignored.
                if (url.indexOf(MelsaNorApplication.getInstance().getHomeUrl()) > 0) {
                    updateHomeData(result, false);
                    // Saved after being applied so the next start can show it through the cached
                    // path in initListeners; onSubscribeClick removes this entry.
                    DataCache.save("HOME_FRONT_PAGE", result);
                    reportExposure();

                    sendAdExposureLogs(result);
                }
            }

            @Override
            public void onStart(String url) {

            }

            @Override
            public void onError(String url, String msg) {
                stopRefresh();

                if(url.indexOf(MelsaNorApplication.getInstance().getHomeUrl()) > 0) {
                    V2MainTopPageFrag.this.showReload();
                }
            }
        });

    }

    private void sendAdExposureLogs(HomeProtocol result) {
        for(HomeInfo info: result.getDataList()) {
            if(info.getContList().size() > 0) {
                for(ListContInfo contInfo: info.getContList()) {
                    if(!TextUtils.isEmpty(contInfo.getAdExpMonitorUrl()) && !"http://".equals(contInfo.getAdExpMonitorUrl())) {
                        LogUtils.e(TAG, "startServerExpLog:"+contInfo.getAdExpMonitorUrl());
                        String expUrl = contInfo.getAdExpMonitorUrl().replace("__IMEI__", ImeiUtils.getImei(getActivity()));
                        LogUtils.e(TAG, "startServerExpLog2:"+expUrl);
                        MonitorHttpClient.sendMonitorRequest(expUrl, new HashMap<String, String>());
                    }
                }
            }
        }

    }

    /**
     * Builds one exposure entry per visible content, grouped into ExpItemsInfo by area id through
     * findExpItemsInfo, and sends them in a single logExposure call. It does nothing before a
     * response has been applied or while either position from layoutManager.p() or r() is
     * negative.
     */
    final void reportExposure() {
        if(homeProtocol != null) {
            int startPosition = layoutManager.p();
            int endPosition = layoutManager.r();

            if (startPosition >= 0 && endPosition >=0) {

                List<ExpItemsInfo> expItemsInfoList = new ArrayList<ExpItemsInfo>();
                // startPosition 0 is taken as the head block being in view: the current headline
                // is logged with the headline count and its 1-based index, e.g. 5 headlines with
                // the pager on page 2 give "5" and "3". It is skipped while the pager has no
                // children.
                if (startPosition == 0) {
                    if (headlinesPager.getChildCount() > 0) {
                        int currentItem = headlinesPager.getCurrentItem();
                        ListContInfo listContInfo = headlineList.get(currentItem);

                        ExpItemsInfo expItemsInfo = findExpItemsInfo(expItemsInfoList, AreaConstants.HEADLINE_CONT);
                        List<ItemInfo> itemInfoList = null;
                        if (expItemsInfo == null) {
                            AreaInfo areaInfo = new AreaInfo(requestId, AreaConstants.HEADLINE_CONT);
                            itemInfoList = new ArrayList<ItemInfo>();
                            expItemsInfo = new ExpItemsInfo(areaInfo, itemInfoList);
                            expItemsInfoList.add(expItemsInfo);
                        } else {
                            itemInfoList = expItemsInfo.getItemInfoList();
                        }

                        ItemInfo itemInfo = new ItemInfo();
                        itemInfo.setReq_id(requestId);
                        itemInfo.setItem_id(listContInfo.getContId());
                        itemInfo.setItem_type_id("1001");
                        itemInfo.setItemPositionInfo(new ItemPositionInfo("" + headlineList.size(), "" + (currentItem + 1)));
                        itemInfoList.add(itemInfo);
                    }
                }

                // The loop treats mainAdapter item i as list row i + 1, with row 0 left to the
                // head block: from row 0 it starts at item 0, otherwise at item startPosition - 1,
                // and it stops before item endPosition, which is row endPosition.
                int i = 0;
                if(startPosition == 0) {
                    i = 0;
                } else {
                    i = startPosition -1;
                }

                for (; i < endPosition; i++) {
                    MainTopPageItemBean bean = (MainTopPageItemBean) mainAdapter.getItem(i);
                    // Headers ("-1"), subscribe node rows ("-6"), switch rows ("-7") and "0" rows
                    // log nothing; only "-2", "-3" and "-4" rows add entries, and other row kinds
                    // pass through without one.
                    if (!bean.getNodeType().equals("-1") && !bean.getNodeType().equals("-6") && !bean.getNodeType().equals("-7") && !bean.getNodeType().equals("0")) {

                        if (bean.getNodeType().equals("-2")) {
                            // A head type with no mapping leaves area_id as "", so its items are
                            // grouped under that empty area id.
                            String area_id = "";
                            if (bean.getHeadType().equals("2")) {
                                area_id = AreaConstants.NODE2_CONT;
                            } else if (bean.getHeadType().equals("3")) {
                                area_id = AreaConstants.NODE3_CONT;
                            } else if (bean.getHeadType().equals("4")) {
                                area_id = AreaConstants.TAG_CONT;
                            } else if (bean.getHeadType().equals("9")) {
                                area_id = AreaConstants.SUBSCRIBE_CONT;
                            } else if (bean.getHeadType().equals("10")) {
                                area_id = AreaConstants.NEWEST_CONT;
                            }

                            ExpItemsInfo expItemsInfo = findExpItemsInfo(expItemsInfoList, area_id);
                            List<ItemInfo> itemInfoList = null;
                            if (expItemsInfo == null) {
                                AreaInfo areaInfo = new AreaInfo(requestId, area_id);
                                itemInfoList = new ArrayList<ItemInfo>();
                                expItemsInfo = new ExpItemsInfo(areaInfo, itemInfoList);
                                expItemsInfoList.add(expItemsInfo);
                            } else {
                                itemInfoList = expItemsInfo.getItemInfoList();
                            }

                            ItemInfo itemInfo = new ItemInfo();
                            itemInfo.setReq_id(requestId);
                            // A "-2" row logs its one content at resetIndex, with the list size as
                            // area page size and resetIndex + 1 as position.
                            itemInfo.setItem_id(((List<ListContInfo>) bean.getData()).get(bean.getResetIndex()).getContId());
                            itemInfo.setItem_type_id("1001");
                            itemInfo.setItemPositionInfo(new ItemPositionInfo("" + ((List<ListContInfo>) bean.getData()).size(), "" + (bean.getResetIndex() + 1)));
                            itemInfoList.add(itemInfo);
                        } else if (bean.getNodeType().equals("-3")) {
                            String area_id = "";
                            if (bean.getHeadType().equals("2")) {
                                area_id = AreaConstants.NODE2_CONT;
                            } else if (bean.getHeadType().equals("3")) {
                                area_id = AreaConstants.NODE3_CONT;
                            } else if (bean.getHeadType().equals("4")) {
                                area_id = AreaConstants.TAG_CONT;
                            } else if (bean.getHeadType().equals("9")) {
                                area_id = AreaConstants.SUBSCRIBE_CONT;
                            } else if (bean.getHeadType().equals("10")) {
                                area_id = AreaConstants.NEWEST_CONT;
                            } else if (bean.getHeadType().equals("7")) {
                                area_id = AreaConstants.NODE7_CONT;
                            } else if (bean.getHeadType().equals("8")) {
                                area_id = AreaConstants.CATEGORY_CONT;
                            } else if (bean.getHeadType().equals("6")) {
                                area_id = AreaConstants.RANK_CONT;
                            }

                            ExpItemsInfo expItemsInfo = findExpItemsInfo(expItemsInfoList, area_id);
                            List<ItemInfo> itemInfoList = null;
                            if (expItemsInfo == null) {
                                AreaInfo areaInfo = new AreaInfo(requestId, area_id);
                                itemInfoList = new ArrayList<ItemInfo>();
                                expItemsInfo = new ExpItemsInfo(areaInfo, itemInfoList);
                                expItemsInfoList.add(expItemsInfo);
                            } else {
                                itemInfoList = expItemsInfo.getItemInfoList();
                            }

                            // A "-3" row shows up to two contents from resetIndex on, and each is
                            // guarded by the list size: with 5 contents, resetIndex 4 logs only
                            // position "5", while resetIndex 2 logs "3" and "4".
                            List<ListContInfo> listContInfoList = (List<ListContInfo>) bean.getData();
                            if (listContInfoList.size() > bean.getResetIndex()) {
                                ItemInfo itemInfo = new ItemInfo();
                                itemInfo.setReq_id(requestId);
                                itemInfo.setItem_id(listContInfoList.get(bean.getResetIndex()).getContId());
                                itemInfo.setItem_type_id("1001");
                                itemInfo.setItemPositionInfo(new ItemPositionInfo("" + listContInfoList.size(), "" + (bean.getResetIndex() + 1)));
                                itemInfoList.add(itemInfo);
                            }

                            if (listContInfoList.size() > bean.getResetIndex() + 1) {
                                ItemInfo itemInfo = new ItemInfo();
                                itemInfo.setReq_id(requestId);
                                itemInfo.setItem_id(listContInfoList.get(bean.getResetIndex() + 1).getContId());
                                itemInfo.setItem_type_id("1001");
                                itemInfo.setItemPositionInfo(new ItemPositionInfo("" + listContInfoList.size(), "" + (bean.getResetIndex() + 2)));
                                itemInfoList.add(itemInfo);
                            }
                        } else if (bean.getNodeType().equals("-4")) {
                            String area_id = "";
                            if (bean.getHeadType().equals("2")) {
                                area_id = AreaConstants.NODE2_CONT;
                            } else if (bean.getHeadType().equals("3")) {
                                area_id = AreaConstants.NODE3_CONT;
                            } else if (bean.getHeadType().equals("9")) {
                                area_id = AreaConstants.SUBSCRIBE_CONT;
                            } else if (bean.getHeadType().equals("10")) {
                                area_id = AreaConstants.NEWEST_CONT;
                            }

                            ExpItemsInfo expItemsInfo = findExpItemsInfo(expItemsInfoList, area_id);
                            List<ItemInfo> itemInfoList = null;
                            if (expItemsInfo == null) {
                                AreaInfo areaInfo = new AreaInfo(requestId, area_id);
                                itemInfoList = new ArrayList<ItemInfo>();
                                expItemsInfo = new ExpItemsInfo(areaInfo, itemInfoList);
                                expItemsInfoList.add(expItemsInfo);
                            } else {
                                itemInfoList = expItemsInfo.getItemInfoList();
                            }

                            List<ListContInfo> listContInfoList = (List<ListContInfo>) bean.getData();

                            LogUtils.e(TAG, "position=======" + i + ":" + startPosition);
                            // The child view index is the row's offset from startPosition plus
                            // one; the nested horizontal list inside that view supplies its own
                            // visible range.
                            View subView = layoutManager.h(i - startPosition + 1);
                            if (subView != null) {
                                RecyclerView recyclerView = (RecyclerView) subView.findViewById(R.id.recycler_view_toppage_item);
                                if (recyclerView != null) {
                                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    int subStartPos = lm.p();
                                    int subEndPos = lm.r();
                                    if (subStartPos < 0 || subEndPos < 0) {
                                        // A negative nested position ends the whole method here,
                                        // so nothing is logged for this pass, including entries
                                        // gathered for earlier rows.
                                        return;
                                    }
                                    LogUtils.e(TAG, "position2=======" + subStartPos + ":" + subEndPos);
                                    // Logs every nested position from subStartPos to subEndPos
                                    // inclusive, but only when the range is ordered and ends
                                    // inside the content list; e.g. 8 contents with range 2 to 4
                                    // give positions "3", "4" and "5".
                                    if (subStartPos <= subEndPos && subEndPos < listContInfoList.size()) {

                                        for (; subStartPos <= subEndPos; subStartPos++) {
                                            ItemInfo itemInfo = new ItemInfo();
                                            itemInfo.setReq_id(requestId);
                                            itemInfo.setItem_id(listContInfoList.get(subStartPos).getContId());
                                            itemInfo.setItem_type_id("1001");
                                            itemInfo.setItemPositionInfo(new ItemPositionInfo("" + listContInfoList.size(), "" + (subStartPos + 1)));
                                            itemInfoList.add(itemInfo);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                BehaviorLogger.logExposure(requestId, sessionId, ExpPage.TOP_PAGE, expItemsInfoList);
            }
        }

    }

    /**
     * Linear search for the group whose area id equals area_id; returns null for an empty list or
     * no match, and each caller then creates the group and adds it.
     */
    private ExpItemsInfo findExpItemsInfo(List<ExpItemsInfo> expItemsInfoList, String area_id) {
        if(expItemsInfoList.size() != 0) {
            for(ExpItemsInfo expItemsInfo: expItemsInfoList) {
                if(expItemsInfo.getAreaInfo().getArea_id().equals(area_id)) {
                    return expItemsInfo;
                }
            }
        }


        return null;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Head type "12" carries an ActivityInfo and opens the activity page, logged with item type
     * "2003"; any other head type carries a ListContInfo and opens its detail with rectBean and
     * index i. pos is 0-based and logged as pos + 1 together with areaPageSize.
     */
    @Override
    public void onItemClick(String headType, Object data, RectBean rectBean, int i, int pos, int areaPageSize) {
        if(!headType.equals("12")) {
            ListContInfo listContInfo = (ListContInfo) data;
            AccountUtils.openContDetail(getActivity(), listContInfo, false, 1, rectBean, i);
            // A head type with no mapping leaves area_id null in the click log.
            String area_id = null;
            if(headType.equals("1")) {
                area_id = AreaConstants.HEADLINE_CONT;
            } else if(headType.equals("2")) {
                area_id = AreaConstants.NODE2_CONT;
            } else if(headType.equals("8")) {
                area_id = AreaConstants.CATEGORY_CONT;
            } else if(headType.equals("6")) {
                area_id = AreaConstants.RANK_CONT;
            } else if(headType.equals("4")) {
                area_id = AreaConstants.TAG_CONT;
            } else if(headType.equals("7")) {
                area_id = AreaConstants.NODE7_CONT;
            } else if(headType.equals("3")) {
                area_id = AreaConstants.NODE3_CONT;
            } else if(headType.equals("9")) {
                area_id = AreaConstants.SUBSCRIBE_CONT;
            } else if("10".equals(headType)) {
                area_id = AreaConstants.NEWEST_CONT;
            }

            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setReq_id(requestId);
            itemInfo.setItem_id(listContInfo.getContId());
            itemInfo.setItem_type_id("1001");
            ItemPositionInfo positionInfo = new ItemPositionInfo();
            positionInfo.setArea_page_size(areaPageSize + "");
            positionInfo.setPos((pos + 1) + "");
            itemInfo.setItemPositionInfo(positionInfo);
            reportClick(area_id, itemInfo, "check_detail");
        } else {
            ActivityInfo activityInfo = (ActivityInfo) data;
            AccountUtils.openActivityDetail((Context) getActivity(), activityInfo.getActivityId(), activityInfo.getName(), activityInfo.getBackgroundImg());
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setReq_id(requestId);
            itemInfo.setItem_id(activityInfo.getActivityId());
            itemInfo.setItem_type_id("2003");
            ItemPositionInfo positionInfo = new ItemPositionInfo();
            positionInfo.setArea_page_size(areaPageSize + "");
            positionInfo.setPos((pos + 1) + "");
            itemInfo.setItemPositionInfo(positionInfo);
            reportClick(AreaConstants.ACTIVITY_CONT, itemInfo, "check_new_list");
        }
    }


    /**
     * Head type 0 opens the post's community and logs the community id with item type "2002" and
     * tag "check_new_list"; any other value opens the post detail and logs the post id with "2001"
     * and "check_list". Both paths read getCommunityInfo(), so each post needs one.
     */
    @Override
    public void onPostClick(int headType, Object data) {
        PostInfo postInfo = (PostInfo) data;

        String reportTag = "check_list";
        String area_id = AreaConstants.POST;
        String itemId = postInfo.getPostId();
        String itemTypeId = "2001";
        if(headType == 0) {
            reportTag = "check_new_list";
            itemId = postInfo.getCommunityInfo().getCommunityId();
            itemTypeId = "2002";
            AccountUtils.openCommunity(getActivity(), postInfo.getCommunityInfo().getCommunityId(), postInfo.getCommunityInfo().getName());
        } else  {
            AccountUtils.openPostDetail(getActivity(), postInfo.getCommunityInfo().getCommunityId(), postInfo.getCommunityInfo().getName(), postInfo
                    .getCommunityInfo().getLogoImg(), postInfo, 1);
        }
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setReq_id(requestId);
        itemInfo.setItem_id(itemId);
        itemInfo.setItem_type_id(itemTypeId);
        reportClick(area_id, itemInfo, reportTag);
    }

    /**
     * data is cast to MainTopPageItemBean before dispatch. Category ("8") goes to clickListener,
     * "2" and "7" to moreListener, "4" opens the tag by id with empty name and image, "6" the rank
     * list, "9" subscription management, "10" requests subscribed authors and "12" the activity
     * list. A missing listener skips the call but the click is still logged; "5" and unknown types
     * do nothing.
     */
    @Override
    public void onMoreClick(String headType, Object data) {

        LogUtils.e(TAG, "CLICK MORE " + headType);

        MainTopPageItemBean bean = (MainTopPageItemBean)data;
        if("8".equals(headType)) {
            if(clickListener != null) {
                clickListener.onHeadlineClick(bean.getMoreId());
            }
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setReq_id(requestId);
            itemInfo.setItem_id(bean.getMoreId());
            itemInfo.setItem_type_id("1000");
            reportClick(AreaConstants.CATEGORY_MORE, itemInfo, "check_list");
        } else if("2".equals(headType)) {
            if(moreListener != null) {
                moreListener.onNode2More();
            }
            reportClickOnly(AreaConstants.NODE2_MORE);
        } else if("7".equals(headType)) {
            if(moreListener != null) {
                moreListener.onNode7More();
            }
            reportClickOnly(AreaConstants.NODE7_MORE);
        } else if("4".equals(headType)) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTagId(bean.getMoreId());
            tagInfo.setName("");
            tagInfo.setBackgroundImg("");
            AccountUtils.openTag(getActivity(), tagInfo);
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.setReq_id(requestId);
            itemInfo.setItem_id(bean.getMoreId());
            itemInfo.setItem_type_id("1004");
            reportClick(AreaConstants.TAG_MORE, itemInfo, "check_list");
        } else if("6".equals(headType)) {
            Intent intent = new Intent(getActivity(), RankListAty.class);
            getActivity().startActivity(intent);
            reportClickOnly(AreaConstants.RANK_MORE);
        } else if("5".equals(headType)) {

        } else if("9".equals(headType)) {
            startActivity(new Intent(getActivity(), SubscribeManageAty.class));
            reportClickOnly(AreaConstants.SUBSCRIBE_MORE);
        } else if("10".equals(headType)) {
            refreshSubscribe();
            reportClickOnly(AreaConstants.NEWEST_MORE);
        } else if("12".equals(headType)) {
            reportClickOnly(AreaConstants.ACTIVITY_MORE);
            AccountUtils.openActivityList(getActivity());
        }

    }

    /**
     * Same action as onNodeTitleClick: opens the node by its more id and name and logs a click
     * with no item info.
     */
    @Override
    public void onNodeMoreClick(MainTopPageItemBean bean) {
        AccountUtils.openNode(getActivity(), bean.getMoreId(), bean.getNodeName());
        reportClickWithTag(AreaConstants.SUBSCRIBE_NODE, "check_new_list");
    }

    @Override
    public void onNodeTitleClick(MainTopPageItemBean bean) {
        AccountUtils.openNode(getActivity(), bean.getMoreId(), bean.getNodeName());
        reportClickWithTag(AreaConstants.SUBSCRIBE_NODE, "check_new_list");
    }

    /**
     * Logged-out users are sent to LoginAty and nothing else happens. The click is logged as
     * "subscribe" when isOrder is "0" and "unsubscribe" otherwise, before the request is sent, so
     * it is logged whatever the result; the current isOrder goes with the request and only a
     * success flips it.
     */
    @Override
    public void onSubscribeClick(final int pos, final MainTopPageItemBean bean) {
        if (checkLogin()) {
            setRefreshEnabled(true);
            ItemInfo itemInfo = new ItemInfo(requestId, bean.getMoreId(), "1004", null);
            String tagName = null;
            if(bean.getIsOrder().equals("0")) {
                tagName = "subscribe";
                reportClick(AreaConstants.SUBSCRIBE_NODE, itemInfo, tagName);
            } else {
                tagName = "unsubscribe";
                reportClick(AreaConstants.SUBSCRIBE_NODE, itemInfo, tagName);
            }
            AuthorRequests.subscribe(bean.getMoreId(), bean.getIsOrder(), new HttpCallBack<BaseProtocol>() {
                @Override
                public void onStart(String url) {

                }

                @Override
                public void onSuccess(String url, BaseProtocol result) {
                    if(bean.getIsOrder().equals("0")) {
                        bean.setIsOrder("1");
                    } else {
                        bean.setIsOrder("0");
                    }

                    // Dropping the cached response makes the next start load from the network
                    // instead of the saved copy; mainAdapter.g is then called for the row at pos.
                    DataCache.remove("HOME_FRONT_PAGE");

                    mainAdapter.g(pos);
                }

                @Override
                public void onError(String url, String msg) {
                }
            });
        }
    }

    /**
     * Handles the switch row of a type "7" node: that row's resetIndex is the page counter, and
     * the three "-3" rows just above it get start indexes for the new page. With 18 contents there
     * are 3 pages; going from page 0 to 1 gives rows position-3, position-2 and position-1 the
     * indexes 6, 8 and 10. From the last page the counter wraps to 0; other head types are
     * ignored.
     */
    @Override
    public void onSwitchPage(final int position, Object data) {
        MainTopPageItemBean bean = (MainTopPageItemBean)data;
        if("7".equals(bean.getHeadType())) {
            // Integer division drops a partial page: 14 contents give 2 pages, and contents 12 and
            // 13 belong to no page.
            int pageInfo = ((List<ListContInfo>)bean.getData()).size()/6;

            if(bean.getResetIndex() + 1 < pageInfo) {
                bean.setResetIndex(bean.getResetIndex() + 1);
            } else {
                bean.setResetIndex(0);
            }

            for(int i = 0; i < 3; i++) {
                ((MainTopPageItemBean) mainAdapter.getItem(position - 1 - i)).setResetIndex(bean.getResetIndex() * 6 + (3 - 1 - i) * 2);
                mainAdapter.g(position - 1 - i);
            }

            reportClickOnly(AreaConstants.NODE7_SWITCH);
            reportExposure();

            // Exposure is logged for the new contents right after the switch, and 200 ms later the
            // three rows go through mainAdapter.g once more.
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainAdapter.g(position - 1 - 0);
                    mainAdapter.g(position - 1 - 1);
                    mainAdapter.g(position - 1 - 2);
                }
            }, 200);

        }
    }

    /**
     * cont is parsed into a ThirdMessageBean; a non-empty extra is sent as a monitor request
     * before the ad link opens.
     */
    @Override
    public void onAdClick(String cont) {
        LogUtils.e(TAG, "clickAD="+cont);
        ThirdMessageBean clickAdBean = ThirdMessageBean.toBean(cont);
        if(!TextUtils.isEmpty(clickAdBean.getExtra())) {
            MonitorHttpClient.sendMonitorRequest(clickAdBean.getExtra(), new HashMap<String, String>());
        }

        AccountUtils.openAdLink(getActivity(), clickAdBean.getFwType(), clickAdBean.getLinkType(), clickAdBean.getUrl(), clickAdBean.getId(), false);

    }

    @Override
    public void onExposureCheck() {
        reportExposure();
    }

    /**
     * Stops the refresh indicator and issues a new home request; used by pull-down, the reload
     * view and a start without cache.
     */
    public void refreshData() {
        stopRefresh();
        requestHomeData();
    }

    /**
     * Reorders category nodes, starts a new behavior session with a page-enter log, updates the
     * pager from a leading "1" node, then rebuilds itemList from the remaining nodes in data
     * order. A null response or one with no nodes is ignored and the old rows stay. pending true,
     * used by the cached start, defers a container resize to the next layout; otherwise exposure
     * is logged at once.
     */
    public void updateHomeData(HomeProtocol result, boolean pending) {
        if(result == null || result.getDataList().size() == 0) {
            return;
        }

        homeProtocol = result;

        sortCategoryPositions();

        // The group markers are reset per build so the first subscribe node of this response
        // creates a fresh group header.
        lastColumnPos = -1;
		firstColumnPos = -1;

        sessionId = BehaviorLogger.createSessionId(ExpPage.TOP_PAGE);
        requestId = result.getReqId();
        BehaviorLogger.logPageEnter(result.getReqId(), sessionId, ExpPage.TOP_PAGE);

        boolean isHeadLinesChanged = false;
        int startIndex = 0;
        // The first node is read as headlines only when its type is "1"; in that case the row loop
        // starts at node 1 whether the block is shown or hidden, and with any other first type it
        // starts at node 0.
        if("1".equals(result.getDataList().get(0).getNodeType())) {
            if(result.getDataList().get(0).getContList().size()>0) {
                headlinesLayout.setVisibility(View.VISIBLE);

                int headlineCount = result.getDataList().get(0).getContList().size();
                // The change check runs only after the first headline update: a different count,
                // or a different id at any index, counts as changed, e.g. old ids A, B, C against
                // new A, D, C differ at index 1.
                if(!initialized) {
                    if(headlineList.size() != result.getDataList().get(0).getContList().size()) {
                        isHeadLinesChanged = true;
                    } else {
                        for(int i = 0 ; i < headlineList.size(); i++) {
                            if (!headlineList.get(i).getContId().equals(result.getDataList().get(0).getContList().get(i).getContId())) {
                                isHeadLinesChanged = true;
                                break;
                            }
                        }
                    }
                }


                headlinesTabs.setViewPagerData(headlineCount);
                headlineList = result.getDataList().get(0).getContList();
                headlinesAdapter.setItems(headlineList);
                headlinesAdapter.notifyDataSetChanged();
                // The offscreen limit keeps up to headlineCount pages on each side of the current
                // one, which covers every headline page.
                headlinesPager.setOffscreenPageLimit(headlineCount);

                // On a later update with unchanged headlines the pager moves one page forward and
                // wraps: with 4 headlines index 3 becomes 0. Changed headlines restart at index 0.
                // The first update instead clears initialized and preloads the focused headline's
                // video.
                if(!initialized) {
                    if (!isHeadLinesChanged) {
                        if (headlineIndex < headlineCount - 1) {
                            headlineIndex += 1;
                        } else {
                            headlineIndex = 0;
                        }
                        headlinesPager.setCurrentItem(headlineIndex);
                    } else {
                        headlineIndex = 0;
                    }
                } else {
                    initialized = false;
                    autoPlayHandler.removeMessages(0);
                    MonitorHttpClient.preloadVideo(headlineList.get(headlineIndex).getCoverVideo(), headlineList.get(headlineIndex).getContId(), this);
                }

                // The pager is moved to the new index; when it already showed that index, the
                // preload is started here.
                if(isHeadLinesChanged) {
                    int currentItem = headlinesPager.getCurrentItem();
                    headlinesPager.setCurrentItem(headlineIndex);
                    if (currentItem == headlineIndex) {
                        autoPlayHandler.removeMessages(0);
                        MonitorHttpClient.preloadVideo(headlineList.get(headlineIndex).getCoverVideo(), headlineList.get(headlineIndex).getContId(), this);
                    }
                }

                startIndex = 1;
            } else {
                headlinesLayout.setVisibility(View.GONE);
                startIndex = 1;
            }
        }

        itemList.clear();
		newestPos = -1;

        // Each node becomes a header row plus content rows; a node with no items, too few items or
        // an unknown type adds nothing.
        for(int i = startIndex; i < result.getDataList().size(); i++) {
            HomeInfo homeInfo = result.getDataList().get(i);

            // Types 2, 3 and 10 get a header and one content row whose kind follows the item
            // count: "-2" for 1, "-3" for 2 and "-4" for 3 or more, each holding the whole list
            // from index 0.
            if("2".equals(result.getDataList().get(i).getNodeType()) || "3".equals(result.getDataList().get(i).getNodeType()) || "10".equals(result.getDataList().get(i).getNodeType())) {
                if(homeInfo.getContList().size() > 0) {
                    MainTopPageItemBean headerBean = new MainTopPageItemBean();
                    headerBean.setNodeType("-1");
                    headerBean.setHeadType(homeInfo.getNodeType());
                    headerBean.setNodeName(homeInfo.getNodeName());
                    headerBean.setMoreId(homeInfo.getMoreId());
                    headerBean.setReqId(result.getReqId());
                    headerBean.setNodeLogo(homeInfo.getNodeLogo());
                    itemList.add(headerBean);
					if("10".equals(result.getDataList().get(i).getNodeType())) {
						newestPos = itemList.size() - 1;
					}

                    if(homeInfo.getContList().size() == 1) {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-2");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setBottom(true);
                        itemList.add(contBean);
                    } else if(homeInfo.getContList().size() == 2) {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-3");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setBottom(true);
                        itemList.add(contBean);
                    } else {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-4");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setBottom(true);
                        itemList.add(contBean);
                    }
                }

            } else if("9".equals(result.getDataList().get(i).getNodeType())) {
                // Subscribe nodes share one header, named from a string resource, placed where the
                // first one appears; each later one is inserted right after the group rather than
                // at the end, pushing down rows added in between. E.g. with 5 rows before it, the
                // first adds header 5, node row 6 and content row 7; the next adds rows 8 and 9
                // even if other rows were appended after 7.
                if(homeInfo.getContList().size() > 0) {
					if(lastColumnPos == -1) {
						lastColumnPos = itemList.size();
						firstColumnPos = itemList.size();
						MainTopPageItemBean eternitySubjectBean = new MainTopPageItemBean();
						eternitySubjectBean.setNodeType("-1");
						eternitySubjectBean.setHeadType(homeInfo.getNodeType());
						eternitySubjectBean.setNodeName(ImageUtils.getString(R.string.main_top_page_frag_column_community2));
						eternitySubjectBean.setMoreId(homeInfo.getMoreId());
						eternitySubjectBean.setReqId(result.getReqId());
						eternitySubjectBean.setNodeLogo(homeInfo.getNodeLogo());
						eternitySubjectBean.setBottom(true);
						itemList.add(eternitySubjectBean);
					}

					lastColumnPos++;
                    //主题圈
                    MainTopPageItemBean subjectBean = new MainTopPageItemBean();
                    subjectBean.setNodeType("-6");
                    subjectBean.setHeadType(homeInfo.getNodeType());
                    subjectBean.setNodeName(homeInfo.getNodeName());
                    subjectBean.setNodeDesc(homeInfo.getNodeDesc());
                    subjectBean.setMoreId(homeInfo.getMoreId());
                    subjectBean.setReqId(result.getReqId());
                    subjectBean.setIsOrder(homeInfo.getIsOrder());
                    subjectBean.setNodeLogo(homeInfo.getNodeLogo());
					// Only the first node row of the group, directly under the header, gets top
					// false.
					if(lastColumnPos - firstColumnPos == 1) {
						subjectBean.setTop(false);
					} else {
						subjectBean.setTop(true);
					}

                    itemList.add(lastColumnPos, subjectBean);

					lastColumnPos++;
                    // Content rows follow the same "-2"/"-3"/"-4" choice by item count and are
                    // marked with setHiddenColumn(true).
                    if(homeInfo.getContList().size() == 1) {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-2");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setHiddenColumn(true);
                        itemList.add(lastColumnPos, contBean);
                    } else if(homeInfo.getContList().size() == 2) {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-3");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setHiddenColumn(true);
                        itemList.add(lastColumnPos, contBean);
                    } else {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-4");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(0);
                        contBean.setReqId(result.getReqId());
                        contBean.setHiddenColumn(true);
                        itemList.add(lastColumnPos, contBean);
                    }
                }
            } else if(("7".equals(result.getDataList().get(i).getNodeType()) || "6".equals(result.getDataList().get(i).getNodeType())) &&
                    !(homeInfo.getContList().size() < 6)) {

                int pageCount = 0;
                boolean needRefresh = false;
                // For type 7 the list is also stored in the application, and more than one full
                // page of six (12 or more contents) adds a "-7" switch row and leaves the third
                // content row without the bottom flag.
                if("7".equals(result.getDataList().get(i).getNodeType())) {
                    MelsaNorApplication.getInstance().saveTopPageContList(homeInfo.getContList());
                    pageCount = homeInfo.getContList().size()/6;
                    if(pageCount > 1) {
                        needRefresh = true;
                    }
                }

                MainTopPageItemBean headerBean = new MainTopPageItemBean();
                headerBean.setNodeType("-1");
                headerBean.setHeadType(homeInfo.getNodeType());
                headerBean.setNodeName(homeInfo.getNodeName());
                headerBean.setMoreId(homeInfo.getMoreId());
                headerBean.setNodeLogo(homeInfo.getNodeLogo());
                headerBean.setData(homeInfo.getContList());
                headerBean.setResetIndex(0);
                headerBean.setReqId(result.getReqId());
                itemList.add(headerBean);

                for(int j = 0; j < 3; j++) {
                    MainTopPageItemBean contBean = new MainTopPageItemBean();
                    contBean.setNodeType("-3");
                    contBean.setHeadType(homeInfo.getNodeType());
                    contBean.setNodeName(homeInfo.getNodeName());
                    contBean.setMoreId(homeInfo.getMoreId());
                    contBean.setNodeLogo(homeInfo.getNodeLogo());
                    contBean.setData(homeInfo.getContList());
                    contBean.setResetIndex(j * 2 + 0);
                    contBean.setReqId(result.getReqId());
                    if(j == 2) {
                        if(needRefresh) {
                            contBean.setBottom(false);
                        } else {
                            contBean.setBottom(true);
                        }
                    } else {
                        contBean.setBottom(false);
                    }
                    itemList.add(contBean);
                }

                if(needRefresh) {
                    MainTopPageItemBean refreshBean = new MainTopPageItemBean();
                    refreshBean.setNodeType("-7");
                    refreshBean.setHeadType(homeInfo.getNodeType());
                    refreshBean.setNodeName(homeInfo.getNodeName());
                    refreshBean.setMoreId(homeInfo.getMoreId());
                    refreshBean.setNodeLogo(homeInfo.getNodeLogo());
                    refreshBean.setData(homeInfo.getContList());
                    refreshBean.setResetIndex(0);
                    refreshBean.setReqId(result.getReqId());
                    itemList.add(refreshBean);
                }

            } else if(("8".equals(result.getDataList().get(i).getNodeType()) || "4".equals(result.getDataList().get(i).getNodeType())) && homeInfo.getContList().size() > 0){

                // Types 8 and 4 take two contents per row, rounding up: 5 contents give 3 rows
                // with start indexes 0, 2 and 4, the last holding one content and carrying the
                // bottom flag.
                int lineCount = 0;

                if(homeInfo.getContList().size()%2 == 0) {
                    lineCount = homeInfo.getContList().size()/2;
                } else {
                    lineCount = homeInfo.getContList().size()/2 + 1;
                }

                if (lineCount > 0) {
                    MainTopPageItemBean headerBean = new MainTopPageItemBean();
                    headerBean.setNodeType("-1");
                    headerBean.setHeadType(homeInfo.getNodeType());
                    headerBean.setNodeName(homeInfo.getNodeName());
                    headerBean.setMoreId(homeInfo.getMoreId());
                    headerBean.setNodeLogo(homeInfo.getNodeLogo());
                    headerBean.setData(homeInfo.getContList());
                    headerBean.setResetIndex(0);
                    headerBean.setReqId(result.getReqId());
                    itemList.add(headerBean);
                    for (int j = 0; j < lineCount; j++) {
                        MainTopPageItemBean contBean = new MainTopPageItemBean();
                        contBean.setNodeType("-3");
                        contBean.setHeadType(homeInfo.getNodeType());
                        contBean.setNodeName(homeInfo.getNodeName());
                        contBean.setMoreId(homeInfo.getMoreId());
                        contBean.setNodeLogo(homeInfo.getNodeLogo());
                        contBean.setData(homeInfo.getContList());
                        contBean.setResetIndex(j * 2);
                        contBean.setReqId(result.getReqId());
                        if(j == lineCount - 1) {
                            contBean.setBottom(true);
                        } else {
                            contBean.setBottom(false);
                        }
                        itemList.add(contBean);
                    }
                }

            } else if("5".equals(homeInfo.getNodeType()) && homeInfo.getPostList().size() > 0) {
                MainTopPageItemBean bean = new MainTopPageItemBean();
                bean.setNodeType("-1");
                bean.setHeadType(homeInfo.getNodeType());
                bean.setNodeName(homeInfo.getNodeName());
                bean.setNodeLogo(homeInfo.getNodeLogo());
                bean.setMoreId(homeInfo.getMoreId());
                bean.setReqId(result.getReqId());
                itemList.add(bean);


                MainTopPageItemBean bean2 = new MainTopPageItemBean();
                bean2.setNodeType(homeInfo.getNodeType());
                bean2.setNodeName(homeInfo.getNodeName());
                bean2.setNodeLogo(homeInfo.getNodeLogo());
                bean2.setMoreId(homeInfo.getMoreId());
                bean2.setData(homeInfo.getPostList());
                bean2.setReqId(result.getReqId());

                itemList.add(bean2);
            } else if("11".equals(homeInfo.getNodeType()) && !TextUtils.isEmpty(homeInfo.getMoreId())) {
                MainTopPageItemBean bean = new MainTopPageItemBean();
                bean.setNodeType("11");
                bean.setHeadType(homeInfo.getNodeType());
                bean.setNodeName(homeInfo.getNodeName());
                bean.setMoreId(homeInfo.getMoreId());
                bean.setNodeLogo(homeInfo.getNodeLogo());
                bean.setData(homeInfo.getContList());
                bean.setResetIndex(0);
                bean.setReqId(result.getReqId());
                bean.setBottom(true);
                itemList.add(bean);
                ExternalAdManager.getInstance().loadAd(getContext(), homeInfo.getMoreId(), screenWidth, videoHeight);
            } else if("12".equals(homeInfo.getNodeType()) && homeInfo.getActivityList().size() > 0) {
                MainTopPageItemBean bean = new MainTopPageItemBean();
                bean.setNodeType("-1");
                bean.setHeadType(homeInfo.getNodeType());
                bean.setNodeName(homeInfo.getNodeName());
                bean.setNodeLogo(homeInfo.getNodeLogo());
                bean.setMoreId(homeInfo.getMoreId());
                bean.setReqId(result.getReqId());
                itemList.add(bean);

                if(homeInfo.getActivityList().size() == 1) {
                    MainTopPageItemBean contBean = new MainTopPageItemBean();
                    contBean.setNodeType("-8");
                    contBean.setHeadType(homeInfo.getNodeType());
                    contBean.setNodeName(homeInfo.getNodeName());
                    contBean.setMoreId(homeInfo.getMoreId());
                    contBean.setNodeLogo(homeInfo.getNodeLogo());
                    contBean.setData(homeInfo.getActivityList());
                    contBean.setResetIndex(0);
                    contBean.setReqId(result.getReqId());
                    contBean.setBottom(true);
                    itemList.add(contBean);
                } else {
                    MainTopPageItemBean contBean = new MainTopPageItemBean();
                    contBean.setNodeType("-9");
                    contBean.setHeadType(homeInfo.getNodeType());
                    contBean.setNodeName(homeInfo.getNodeName());
                    contBean.setMoreId(homeInfo.getMoreId());
                    contBean.setNodeLogo(homeInfo.getNodeLogo());
                    contBean.setData(homeInfo.getActivityList());
                    contBean.setResetIndex(0);
                    contBean.setReqId(result.getReqId());
                    contBean.setBottom(true);
                    itemList.add(contBean);
                }
            }
        }

		// The scan runs from the end and stops at the first row with head type "9", the end of the
		// subscribe group, which gets the bottom flag.
		for(int i = itemList.size() - 1; i >= 0; i--) {
			MainTopPageItemBean bean = (MainTopPageItemBean)itemList.get(i);
			if(bean.getHeadType() != null && bean.getHeadType().equals("9")) {
				bean.setBottom(true);
				break;
			}
		}

        mainAdapter.setItems(itemList);
        mainAdapter.e_();

        // The cached start adds a layout listener that removes itself after its first call and,
        // 500 ms later, sizes the container to screenWidth and displayWidth.
        if(pending) {
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "屏幕高度1：" + getContainer().getHeight() + "宽度：" + getContainer().getWidth());
                            LayoutUtils.setViewSize(getContainer(), screenWidth, displayWidth);
                        }
                    }, 500);
                    refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            reportExposure();
        }
    }

    /**
     * The null check lets this be called before initListeners has created mainAdapter; it also
     * does nothing while mainAdapter.d_() is 0.
     */
    public void scrollToTop() {
        if(mainAdapter != null && mainAdapter.d_() != 0) {
            if(recyclerView.getLayoutManager().e(recyclerView.getLayoutManager().h(0)) > 5) {
                recyclerView.a(5);
            }
            recyclerView.b(0);
        }
    }

    /**
     * Rebuilds the rows from the last applied response without a request; pending is false, so
     * exposure is logged, and a new session starts as with any update.
     */
    public void reloadHomeData() {
        if(homeProtocol != null) {
            updateHomeData(homeProtocol, false);
        }
    }

    /**
     * Runs only when CategoryManager lists more than one category, and needs homeProtocol, which
     * updateHomeData sets just before calling. E.g. category order A, B with data slots 2 = B and
     * 5 = A: A is collected first with slot 5, B with slot 2; the exchange gives A slot 2 and B
     * slot 5, and writing back yields slot 2 = A and slot 5 = B. Nodes whose more id matches no
     * category stay where they are.
     */
    private void sortCategoryPositions() {
        int i = 0;
        List<CategoryInfo> categoryList = CategoryManager.getInstance().getCategoryList();
        if(categoryList.size() > 1) {
            List<HomeInfo> dataList = homeProtocol.getDataList();
            List<HomeInfo> categoryNodeList = new ArrayList<HomeInfo>();
            for(CategoryInfo categoryInfo : categoryList) {
                for(int j = 0; j < dataList.size(); j++) {
                    HomeInfo homeInfo = dataList.get(j);
                    if("8".equals(homeInfo.getNodeType()) && categoryInfo.getCategoryId().equals(homeInfo.getMoreId())) {
                        homeInfo.setPosition(j);
                        categoryNodeList.add(homeInfo);
                    }
                }
            }
            if(categoryNodeList.size() > 0) {
                // category nodes keep their slots, filled in the order of the category list
                for(int j = 0; j < categoryNodeList.size() - 1; j++) {
                    for(int k = j + 1; k < categoryNodeList.size(); k++) {
                        HomeInfo first = categoryNodeList.get(j);
                        HomeInfo second = categoryNodeList.get(k);
                        // Only the recorded slot numbers are exchanged; the nodes keep category
                        // order while their slots become ascending.
                        if(first.getPosition() > second.getPosition()) {
                            int position = first.getPosition();
                            first.setPosition(second.getPosition());
                            second.setPosition(position);
                        }
                    }
                }
                for(; i < categoryNodeList.size(); i++) {
                    dataList.set(categoryNodeList.get(i).getPosition(), categoryNodeList.get(i));
                }
            }
        }
    }

    @Override
    public void onPreloadStart() {
    }

    /**
     * A ready video counts only if it belongs to the headline now in focus, so one that finishes
     * after a swipe is dropped. Otherwise its id is kept and an autoplay message is queued 500 ms
     * later, which a touch, drag or page change in that window removes.
     */
    @Override
    public void onVideoPrepared(String contId, String videoPath) {
        if(!contId.equals(headlineList.get(headlineIndex).getContId())) {
            return;
        }
        playingContId = contId;
        sendAutoPlayMessage(videoPath);
    }

    /**
     * Clears pendingAdUrl and, when a controller is set, tells it the headline video stopped.
     */
    @Override
    public void onVideoStop(String contId, String videoPath) {
        pendingAdUrl = "";
        if(callback != null) {
            callback.onHeadlineVideoStop();
        }

    }

    /**
     * Direction compares the old and new index: 1 to 2 logs "left_scroll", while 2 to 1, a move
     * back to 0 or an equal index logs "right_scroll".
     */
    void reportScroll() {
        AreaInfo areaInfo = new AreaInfo(requestId, AreaConstants.HEADLINE_CONT);
        String itemTypeId  = null;
        if(lastHeadlineIndex < headlineIndex) {
            itemTypeId = "left_scroll";
        } else {
            itemTypeId = "right_scroll";
        }

        BehaviorLogger.logAction(requestId, sessionId, ExpPage.TOP_PAGE, itemTypeId, null, areaInfo, null, null);
    }

    void reportPageLeave() {
        BehaviorLogger.logPageLeave(requestId, sessionId, ExpPage.TOP_PAGE);
    }

    /**
     * Every click log goes through here with the current request and session ids; reportClickOnly
     * passes null item info and null tag, reportClickWithTag null item info only.
     */
    private void reportClick(String area_id, ItemInfo itemInfo, String reportTag){
        AreaInfo areaInfo = new AreaInfo(requestId, area_id);
        BehaviorLogger.logClick(requestId, sessionId, ExpPage.TOP_PAGE, reportTag, areaInfo, itemInfo);
    }

    private void reportClickOnly(String area_id){
        reportClick(area_id, null, null);
    }

    private void reportClickWithTag(String area_id, String tag){
        reportClick(area_id, null, tag);
    }

    public void setCallback(VideoPlayerController callback) {
        this.callback = callback;
    }

    public void setMoreListener(OnNodeMoreListener more) {
        this.moreListener = more;
    }

    /**
     * Null or empty ids are replaced with "" in the fields themselves, so later logs also carry ""
     * until an update sets real ids.
     */
    public PageInfo getPageInfo() {
        if(TextUtils.isEmpty(requestId)) {
            requestId = "";
        }
        if(TextUtils.isEmpty(sessionId)) {
            sessionId = "";
        }
        return BehaviorLogger.getPageInfo(requestId, sessionId, ExpPage.TOP_PAGE);
    }

    /**
     * When logged out it opens LoginAty and returns false, so the caller stops.
     */
    private boolean checkLogin() {
        if (!MelsaNorApplication.getInstance().isLogin()) {
            startActivity(new Intent(getActivity(), LoginAty.class));
            return false;
        }
        return true;
    }

    /**
     * Posts what 0 with the video path 500 ms ahead on autoPlayHandler; any removeMessages(0) in
     * that window drops it.
     */
    private void sendAutoPlayMessage(String videoPath) {
		Message message = new Message();
		message.what = 0;
		message.obj = videoPath;
		autoPlayHandler.sendMessageDelayed(message, 500);
	}

	/**
	 * Called on each timer tick and after scrolling settles, but sends nothing once the newest
	 * header has been marked. The saved "HOME_PAGE_NEWEST_TIME" value is sent, and a result of
	 * node type "1" marks the header.
	 */
	final void requestNewest() {
		if(!hasNewest) {
			AuthorRequests.checkNewest(SharedPrefsUtil.getInstance().getString("HOME_PAGE_NEWEST_TIME", ""), new HttpCallBack<HomeProtocol>() {
				@Override
				public void onStart(String url) {

				}

				@Override
				public void onSuccess(String url, HomeProtocol result) {
					if(result != null && "1".equals(result.getNodeType())) {
						setNewestFlag(true);
					}
				}

				@Override
				public void onError(String url, String msg) {

				}
			});
		}
	}

    /**
     * Called from the more button of a newest node (head type "10").
     */
    private void refreshSubscribe() {
        AuthorRequests.requestSubscribedAuthors(new HttpCallBack<BaseProtocol>() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onSuccess(String url, BaseProtocol result) {
            }

            @Override
            public void onError(String url, String msg) {

            }
        });
    }


    /**
     * Runs on the Timer's own thread, so it only posts MSG_NEWEST_CHECK and leaves the request to
     * scrollHandler's thread.
     */
    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
            LogUtils.e(TAG, "NewestTimerTask run");
            scrollHandler.sendEmptyMessage(MSG_NEWEST_CHECK);
        }
    }

    public void setClickListener (OnHeadlineClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Cancelling the task and the timer stops further ticks from posting newest checks after the
     * fragment is destroyed; newestPos is set to 0 here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        newestPos = 0;
        if(refreshTask != null) {
            refreshTask.cancel();
        }
        if (refreshTimer != null){
            refreshTimer.cancel();
        }
    }

    /**
     * Marks the header only if newestPos is set, below mainAdapter.d_(), and the item there is
     * still a "-1" row of head type "10"; then hasNewest is stored, the bean updated and
     * mainAdapter.g called for that row. If any check fails, hasNewest stays false and later
     * checks keep running.
     */
    private void setNewestFlag(boolean hasNewest) {
        if(newestPos >= 0 && mainAdapter.d_() > newestPos) {
            MainTopPageItemBean bean = ((MainTopPageItemBean) mainAdapter.getItem(newestPos));
            if("-1".equals(bean.getNodeType()) && "10".equals(bean.getHeadType())) {
                this.hasNewest = hasNewest;
                bean.setHasNewest(hasNewest);
                mainAdapter.g(newestPos);
            }
        }
    }
}
