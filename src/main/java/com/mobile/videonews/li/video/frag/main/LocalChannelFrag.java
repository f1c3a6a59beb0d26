/*
 * Shows a two-column staggered list for the local channel: hot node sections, one hot activity, an
 * optional hard ad, and then a feed of content, paike video and activity items. A pull to refresh
 * calls loadData, which resets pageNum to 0, and a load more calls onLoadMore, which increments
 * it; both go through requestData, which keeps a single request handle. onDataReceived then either
 * rebuilds the whole list through fillRefreshItems or appends through appendLoadMoreItems. Clicks
 * and visible items are reported to ExposureReporter before detail screens open. setupRecyclerView
 * reads paikeView, so initViews must run before it; it also registers with RxBus, which onDestroy
 * undoes.
 */
package com.mobile.videonews.li.video.frag.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.base.ItemTypes;
import com.mobile.videonews.li.sdk.base.ListHost;
import com.mobile.videonews.li.sdk.log.AppLog;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ad.AdManager;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.adapter.main.localchannel.LocalChannelAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADCacheBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.bean.V3LocalChannelBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureConfig;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.util.CommentUtils;
import com.mobile.videonews.li.video.util.ImageLoadUtils;
import com.mobile.videonews.li.video.net.http.core.AdClickApi;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelListProtocol;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同城列表页
 */

public class LocalChannelFrag extends BaseViewPagerRefreshFragment implements ListHost.HostListener,
    LocalChannelAdapter.AdapterClickListener,
    LiRefreshView.RefreshListener {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Two vertical spans; scrollToTop, reportExposure and rxBusADIsReady use it to read which
     * positions are on screen.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * Wraps adapter and is the object actually set on the RecyclerView; item data is always read
     * through adapter, not through this wrapper.
     */
    com.chanven.lib.cptr.b.a_2 wrapperAdapter;
    /**
     * Handle of the latest list request; requestData cancels and replaces it, so at most one
     * handle is held at a time.
     */
    private RequestHandle httpRequest;
    /**
     * Holds the V3LocalChannelBean rows; its positions are shared by the decoration, the click
     * handlers, exposure reporting and the ad-ready lookup.
     */
    LocalChannelAdapter adapter;
    /**
     * 首页接口加载页数
     **/
    int pageNum;

    /**
     * 当前是否在加载更多中
     **/
    boolean refreshing;

    /**
     * 接口返回追加参数
     **/
    String nextUrl;
    /**
     * Floating paike button; whether it is shown is fixed once in initViews from the application
     * setting.
     */
    View paikeView;
    /**
     * Mirrors the visibility chosen in initViews; when false, animatePaikeButton does nothing.
     */
    private boolean paikeVisible;
    /**
     * Request id of the most recent response, written in onDataReceived and sent with page enter,
     * exit and exposure reports.
     */
    String reqId;
    /**
     * Recomputed from channelCode on every response, so reports after a refresh carry the newest
     * value.
     */
    String pageCode;
    /**
     * ExposureConfig.channelPrefix joined with the current channel code; it is set in
     * setupRecyclerView and used as the channel key in every report.
     */
    String channelCode;

    /**
     * Feed rows only, excluding the hot section and the ad. A refresh clears and rebuilds it, and
     * load more appends to it; its size on refresh decides which rows get showTop.
     */
    private List<V3LocalChannelBean> beans;

    /**
     * Tells onDataReceived whether to rebuild or append, and is also passed to the requester with
     * the page number.
     */
    boolean isRefresh;
    /**
     * The one running show/hide animator; a new animation is refused while it is running.
     */
    ValueAnimator paikeAnimator;
    /**
     * Gate for animatePaikeButton: a show request is ignored while this is true and a hide request
     * while it is false.
     */
    boolean paikeExpanded;

    // 热点新闻结束位置
    int hotSectionEnd = 0;

    // 右下角拍客按钮的展开和缩放动画监听器
    private Animator.AnimatorListener animatorListener = new PaikeAnimatorListener(this);

    // 下拉刷新监听器
    private PtrHandler ptrHandler = new PtrHandlerImpl(this);

    // 上拉加载更多监听器
    private OnLoadMoreListener loadMoreListener = new LoadMoreHandler(this);

    // 列表条目类型判断
    private ItemTypes.ItemTypeChecker adapterListener = new LocalItemTypeChecker(this);
    /**
     * Spaces the grid cells by column and by row kind; full-span rows get no offsets, so the hot
     * section and ad stay edge to edge.
     */
    public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        /**
         * All values are converted from dp: 10 outer padding, 10 between columns, 25 above the
         * first row of each column, and 15 between feed rows.
         */
        private int horizontalPad = ScreenUtils.dp2px(10);
        private int horizontalGap = ScreenUtils.dp2px(10);
        private int headerGap = ScreenUtils.dp2px(25);
        private int itemGap = ScreenUtils.dp2px(15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This is the position in the RecyclerView's adapter, which is the wrapper; the type
            // checker and adapter.getItem are consulted with the same index.
            int position = parent.getChildAdapterPosition(view);
            // 特殊类型条目无间距
            if (adapterListener.isHeaderType(position) ||
                    adapterListener.isFooterType(position) ||
                    adapterListener.isFullSpanType(position)) {
                // Header, footer and full-span rows all get zero offsets, and the method returns
                // before reading span or bean data for them.
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
                return;
            }
            // 设置左右间距, 分别处理左右列
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index picks the column. The left column gets a 10dp outer edge and a 5dp
            // inner edge, and the right column gets a 5dp inner edge and a 10dp outer edge, so the
            // two columns are 10dp apart.
            int spanIndex = layoutParams.getSpanIndex();
            if (spanIndex == 0) {
                outRect.left = horizontalPad;
                outRect.right = horizontalGap / 2;
            } else {
                outRect.left = horizontalPad / 2;
                outRect.right = horizontalGap;
            }
            // 设置上下间距
            V3LocalChannelBean channelBean = adapter.getItem(position);
            if (channelBean.isShowTop()) { // 每栏开始
                // Only the first two feed rows of a refresh carry showTop, so one 25dp gap opens
                // above each column's first feed item.
                outRect.top = headerGap;
                outRect.bottom = 0;
            } else if (channelBean.getType() == 2) { // 热点内容条目
                // Hot content rows take their 15dp below instead of above, so the first one sits
                // directly under its section title.
                outRect.top = 0;
                outRect.bottom = itemGap;
            } else {
                outRect.top = itemGap;
                outRect.bottom = 0;
            }
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull to refresh always reloads from page 0 through loadData.
        loadData();
    }

    @Override
    public void onLoadMoreStart() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_local_channel;
    }

    @Override
    public RelativeLayout getContentLayout() {
        // The cast assumes the content view in the layout is a RelativeLayout; otherwise this
        // throws ClassCastException.
        return (RelativeLayout) findView(R.id.rv_activity_main);
    }

    @Override
    public void initFields() {
        // Puts paging and report state back to the start: page 0, refresh mode, and empty nextUrl,
        // reqId and pageCode until the first response.
        super.initFields();
        refreshing = true;
        isRefresh = true;
        pageNum = 0;
        nextUrl = "";
        reqId = "";
        pageCode = "";
    }

    /**
     * Looks up the list and paike views. setupRecyclerView dereferences these, so this must run
     * first.
     */
    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_classify_list_content);

        paikeView = findView(R.id.iv_local_channel_paishe);

        // The application setting is read only here; the button does not follow later changes to
        // it, and paikeVisible keeps this choice for the animation gate.
        if (MelsaNorApplication.getInstance().isPaikeEnabled()) {
            paikeView.setVisibility(View.VISIBLE);
            paikeVisible = true;
        } else {
            paikeVisible = false;
            paikeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupRecyclerView() {
        // Registration lets rxBusADIsReady receive AD_IS_READY events; onDestroy unregisters to
        // balance it.
        RxBus.get().register(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not move items between spans afterwards,
        // so each cell keeps the span index the decoration used.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The key "ADCacheLocalChannel" must match the one passed to preloadAd and the one checked
        // in rxBusADIsReady, or a ready ad is never matched.
        adapter = new LocalChannelAdapter(getContext(), "ADCacheLocalChannel", this);
        // The same checker object is used by ItemSpaceDecoration to find full-span rows.
        adapter.setItemTypeChecker(adapterListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());
        refreshLayout.setPtrHandler(ptrHandler);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.b(true);
        adapter.setClickListener(this);
        // Turning off change animations lets a row updated in place, such as the ad row, rebind
        // without a cross-fade.
        recyclerView.getItemAnimator().setSupportsChangeAnimations(false);

        recyclerView.addOnScrollListener(new ScrollListener(this));
        paikeView.setOnClickListener(new PaikeClickListener(this));

        setRefreshListener(this);

        beans = new ArrayList<>();
        // channelCode is built here, after the adapter exists, and it must be set before any
        // response arrives, because onDataReceived derives pageCode from it.
        channelCode = ExposureConfig.channelPrefix + MelsaNorApplication.getInstance().getChannelInfo().getChannelCode();
    }

    protected void showQupaiDialog() {
        // The QupaiPermissionCallback receives the user's answer to the confirm dialog.
        ImageLoadUtils.showConfirmDialog(getActivity(), R.string.start_qupai_service, R.string.start_qupai_service_desc, new QupaiPermissionCallback(this));
    }

    /* 滚动回列表顶部 */
    public void scrollToTop() {
        // Returns early before setup, when the list is empty, or when nothing is laid out yet.
        if (null == adapter) {
            return;
        }
        if (adapter.getItemCount() == 0 || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // Far down, the list first jumps to row 10 so the smooth scroll animates over only about
        // ten rows; for example, from row 200 it snaps to 10 and then glides to 0.
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 10) {
            recyclerView.scrollToPosition(10);
        }

        recyclerView.smoothScrollToPosition(0);
        // The layout listener is added after the scroll request so it observes the layouts the
        // scroll produces.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToTopListener(this));
    }

    private void animatePaikeButton(boolean show) {
        // Returns when the button is hidden, an animation is running, or the button is already in
        // the requested state; this prevents repeated scroll events from restarting it.
        if (!paikeVisible) {
            return;
        }
        if (null != paikeAnimator && paikeAnimator.isRunning()) {
            return;
        }
        if (show) {
            if (paikeExpanded) {
                return;
            }
        } else {
            if (!paikeExpanded) {
                return;
            }
        }
        if (show) {
            // Show animates an int from 90dp down to 0 over 700 ms, and hide runs the same range
            // upward; the values are handed to the update listeners.
            paikeAnimator = ObjectAnimator.ofInt(ScreenUtils.dp2px(90), 0);
            paikeAnimator.addUpdateListener(new PaikeShowUpdateListener(this));
            paikeAnimator.addListener(animatorListener);
            paikeAnimator.setInterpolator(new DecelerateInterpolator());
            paikeAnimator.setDuration(700);
            paikeAnimator.start();
        } else {
            paikeAnimator = ObjectAnimator.ofInt(0, ScreenUtils.dp2px(90));
            paikeAnimator.addUpdateListener(new PaikeHideUpdateListener(this));
            paikeAnimator.setInterpolator(new DecelerateInterpolator());
            paikeAnimator.addListener(animatorListener);
            paikeAnimator.setDuration(700);
            paikeAnimator.start();
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onItemClick(View view, int position) {
        // Routes by bean type. Types 2 and 6 open content detail, 7 opens a paike video, and 4 and
        // 5 open an activity; titles, the ad and spacers are ignored here.
        V3LocalChannelBean b = adapter.getItem(position);
        if (b.getType() == 2) {
            ListContInfo contInfo = b.getContentInfo();
            // Hot content reports under areaNode with item type "1001". The position pair is the
            // logCount/logPosition stored at build time; for example, the second of two hot items
            // reports "2","2".
            ExposureReporter.reportClick(contInfo.getReqId(), pageCode, channelCode,"check_detail",new AreaInfo(contInfo.getReqId(), AreaConstants.areaNode),new
                    ItemInfo(contInfo.getReqId(),contInfo.getContId(),"1001", new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"")));
            CommentUtils.openContentDetail(getActivity(), b.getContentInfo());
        }else if(b.getType() == 7){
            //拍客视频
            PaikeVideoInfo paikeVideoInfo = b.getPakeVideoInfo();
            ExposureReporter.reportClick(paikeVideoInfo.getReqId(), pageCode, channelCode,"check_detail",new AreaInfo(paikeVideoInfo.getReqId(), AreaConstants.areaContent),new
                    ItemInfo(paikeVideoInfo.getReqId(),paikeVideoInfo.getVideoId(),"1005", new ItemPositionInfo(paikeVideoInfo.getLogCount()+"",paikeVideoInfo.getLogPosition()+"")));
            CommentUtils.openPaikeVideo(getActivity(), paikeVideoInfo.getVideoId(), paikeVideoInfo.getPic());
        }else if (b.getType() == 4) {
            ActivityInfo activityInfo = b.getActivityInfo();
            ExposureReporter.reportClick(activityInfo.getReqId(), pageCode, channelCode,"check_hot_list",new AreaInfo(activityInfo.getReqId(), AreaConstants.areaActivity),
                    new ItemInfo(activityInfo.getReqId(),activityInfo.getActivityId(),"2003", new ItemPositionInfo(activityInfo.getLogCount()+"",activityInfo.getLogPosition()+"")));
            CommentUtils.openActivityDetail((Context) getActivity(), activityInfo.getActivityId(), activityInfo.getName(), "");

        } else if (b.getType() == 5) {
            ActivityInfo activityInfo = b.getActivityInfo();
            ExposureReporter.reportClick(activityInfo.getReqId(), pageCode, channelCode,"check_hot_list",new AreaInfo(activityInfo.getReqId(), AreaConstants.areaContent),
                    new ItemInfo(activityInfo.getReqId(),activityInfo.getActivityId(),"2003", new ItemPositionInfo(activityInfo.getLogCount()+"",activityInfo.getLogPosition()+"")));
            CommentUtils.openActivityDetail((Context) getActivity(), activityInfo.getActivityId(), activityInfo.getName(), "");
        } else if (b.getType() == 6) {
            ListContInfo contInfo = b.getContentInfo();
            ExposureReporter.reportClick(contInfo.getReqId(), pageCode, channelCode,"check_detail",new AreaInfo(contInfo.getReqId(),AreaConstants.areaContent),new
                    ItemInfo(contInfo.getReqId(),contInfo.getContId(),"1001", new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"")));
            CommentUtils.openContentDetail(getActivity(), b.getContentInfo());
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum is incremented before the request, so the first load more after a refresh asks
        // for page 1, and isRefresh=false makes the response append.
        refreshing = true;
        checkNetworkState();
        isRefresh = false;
        pageNum++;
        requestData("/clt/jsp/v3/localChannelConts.jsp");
    }

    public void loadData() {
        checkNetworkState();
        // Resets to page 0 in refresh mode, so the response clears the adapter and rebuilds every
        // section.
        isRefresh = true;
        pageNum = 0;
        requestData("/clt/jsp/v3/localChannelConts.jsp");
    }

    public void requestData(String url) {
        // Drops any earlier request handle before starting a new one, so only the latest request's
        // handle is kept.
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        httpRequest = ClassifyRequester.requestLocalChannelList(url, pageNum, isRefresh, new LoadDataCallback(this));
    }

    private void onDataReceived(LocalChannelListProtocol protocol){
        // Paging and report identity are updated before the rows are built, so reports for the new
        // rows use the new reqId and pageCode.
        nextUrl = protocol.getNextUrl();
        pageCode = ExposureReporter.getPageCode(channelCode);
        reqId = protocol.getReqId();
        // A page-load report is sent for every response, both refresh and load more.
        ExposureReporter.reportPageLoad(protocol.getReqId(), pageCode, channelCode);
        if (!refreshLayout.q()) {
            refreshLayout.setLoadMoreEnable(true);
        }

        // 加载更多根据协议是否还有下一页成功而改变
        if (!TextUtils.isEmpty(protocol.getNextUrl())) {
            refreshLayout.c(true);
        } else {
            refreshLayout.c(false);
        }

        if (isRefresh) { // 下拉刷新
            fillRefreshItems(protocol);
        } else { // 上拉加载更多
            appendLoadMoreItems(protocol);
        }
        // The post-layout listener is attached after the rows change, so it runs on the layout
        // that shows them.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new PostLayoutListener(this));
    }

    /**
     * Rebuilds in this order: each non-empty hot node, then spacer type 8, then an optional hot
     * activity plus spacer, then an optional hard ad, then the feed. For example, nodes with 3 and
     * 1 items give title, 2, 2, spacer, title, 2, spacer, so hotSectionEnd is 7.
     */
    private void fillRefreshItems(LocalChannelListProtocol protocol) {
        adapter.clear();
        hotSectionEnd = 0;
        // 热点新闻
        for (NodeInfo hotInfo : protocol.getHotNodeList()) {
            // 过滤掉里面的元素数为0的
            if (hotInfo.getContList().size() > 0) {
                // 热点新闻标题类型的实体
                V3LocalChannelBean cardTitle = new V3LocalChannelBean(1);
                // The response reqId is stamped on each node and item so click and exposure
                // reports can group by it later.
                hotInfo.setReqId(protocol.getReqId());
                cardTitle.setNodeInfo(hotInfo);
                adapter.addItem(cardTitle);
                int count = 2;// 热点数量最多只有2个
                if (hotInfo.getContList().size() < 2) {
                    count = hotInfo.getContList().size();
                }
                for (int i = 0; i < count; i++) {
                    V3LocalChannelBean bean = new V3LocalChannelBean(2);
                    ListContInfo listContInfo = hotInfo.getContList().get(i);
                    listContInfo.setReqId(protocol.getReqId());
                    // logCount is the number of items shown, not the size of the node's list; a
                    // node with 5 items logs positions 1 and 2 of 2.
                    listContInfo.setLogCount(count);
                    listContInfo.setLogPosition(i + 1);
                    bean.setContentInfo(listContInfo);
                    adapter.addItem(bean);
                }
                V3LocalChannelBean space = new V3LocalChannelBean(8);
                adapter.addItem(space);
            }
        }
        // Set once all hot nodes are added, so it counts only titles, hot items and their spacers.
        hotSectionEnd = adapter.getItemCount();
        // 热点新闻下面的热力活动条目
        if (protocol.getHotActivityList().size() > 0) {
            V3LocalChannelBean activityBean = new V3LocalChannelBean(4);
            // Only the first hot activity is shown, and it is always logged as 1 of 1.
            ActivityInfo activityInfo = protocol.getHotActivityList().get(0);
            activityInfo.setReqId(protocol.getReqId());
            activityInfo.setLogCount(1);
            activityInfo.setLogPosition(1);
            activityBean.setActivityInfo(activityInfo);
            adapter.addItem(activityBean);

            V3LocalChannelBean space = new V3LocalChannelBean(8);
            adapter.addItem(space);
        }
        // 硬广
        if (protocol.getLocalChannelInfo() != null && !TextUtils.isEmpty(protocol.getLocalChannelInfo().getHardAdId())) {
            V3LocalChannelBean hardAdBean = new V3LocalChannelBean(3);
            hardAdBean.setMoreId(protocol.getLocalChannelInfo().getHardAdId());
            adapter.addItem(hardAdBean);
            // 预加载广告
            AdManager.getInstance().preloadAd(getContext(),"ADCacheLocalChannel",protocol.getLocalChannelInfo().getHardAdId(), ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth()
                    * 120.0 / 375.0));
        }

        //过滤所有的条目，根据otype过滤
        int hasAdsSize = adapter.getItemCount();
        // Feed logCount is the raw list size and logPosition is the raw index+1, including entries
        // with other otypes that are skipped. With 10 entries and an unknown one at index 3, the
        // entry at index 4 logs 5 of 10.
        int count = protocol.getDataList().size();
        beans.clear();
        for (int i = 0; i < count; i++) {
            boolean isTop = false; // 每一栏开始的条目
            // The check runs before the row is added, so the first two accepted rows are flagged;
            // skipped entries do not use up a flag.
            if(beans.size() < 2){
                isTop = true;
            }
            UserHomeInfo info = protocol.getDataList().get(i);
            if (info.getOtype().equals("1")) { //内容条目
                V3LocalChannelBean bean = new V3LocalChannelBean(6);
                ListContInfo listContInfo = info.getContInfo();
                listContInfo.setReqId(protocol.getReqId());
                listContInfo.setLogCount(count);
                listContInfo.setLogPosition(i + 1);
                bean.setContentInfo(listContInfo);
                bean.setShowTop(isTop);
                beans.add(bean);
            } else if (info.getOtype().equals("8")) { //拍客视频条目
                V3LocalChannelBean bean = new V3LocalChannelBean(7);
                PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();
                paikeVideoInfo.setReqId(protocol.getReqId());
                paikeVideoInfo.setLogCount(count);
                paikeVideoInfo.setLogPosition(i + 1);
                bean.setPakeVideoInfo(paikeVideoInfo);
                bean.setShowTop(isTop);
                beans.add(bean);
            }else if (info.getOtype().equals("11")) { //活动条目
                V3LocalChannelBean bean = new V3LocalChannelBean(5);
                ActivityInfo activityInfo = info.getActivityInfo();
                activityInfo.setReqId(protocol.getReqId());
                activityInfo.setLogCount(count);
                activityInfo.setLogPosition(i + 1);
                bean.setActivityInfo(activityInfo);
                bean.setShowTop(isTop);
                beans.add(bean);
            }
        }
        // 将内容条目加入列表
        for (int i = 0; i < beans.size(); i++) {
            adapter.addItem(beans.get(i));
        }

        adapter.refreshData();
    }

    private void appendLoadMoreItems(LocalChannelListProtocol protocol) {
        // The size before appending is the start of the inserted range; for example, 20 existing
        // rows plus 8 new ones notify the range (20, 8).
        int curSize = adapter.getItemCount();
        int count = protocol.getDataList().size();
        for (int i = 0; i < count; i++) {
            UserHomeInfo info = protocol.getDataList().get(i);
            if (info.getOtype().equals("1")) { //内容条目
                V3LocalChannelBean bean = new V3LocalChannelBean(6);
                ListContInfo listContInfo = info.getContInfo();
                listContInfo.setReqId(protocol.getReqId());
                listContInfo.setLogCount(count);
                listContInfo.setLogPosition(i + 1);
                bean.setContentInfo(listContInfo);
                // Appended rows never take the top gap, because only the first rows after a
                // refresh start a column.
                bean.setShowTop(false);
                adapter.addItem(bean);
                beans.add(bean);
            } else if (info.getOtype().equals("8")) { //拍客视频条目
                V3LocalChannelBean bean = new V3LocalChannelBean(7);
                PaikeVideoInfo paikeVideoInfo = info.getVideoInfo();
                paikeVideoInfo.setReqId(protocol.getReqId());
                paikeVideoInfo.setLogCount(count);
                paikeVideoInfo.setLogPosition(i + 1);
                bean.setPakeVideoInfo(paikeVideoInfo);
                bean.setShowTop(false);
                adapter.addItem(bean);
                beans.add(bean);
            }else if (info.getOtype().equals("11")) { //活动条目
                V3LocalChannelBean bean = new V3LocalChannelBean(5);
                ActivityInfo activityInfo = info.getActivityInfo();
                activityInfo.setReqId(protocol.getReqId());
                activityInfo.setLogCount(count);
                activityInfo.setLogPosition(i + 1);
                bean.setActivityInfo(activityInfo);
                bean.setShowTop(false);
                adapter.addItem(bean);
                beans.add(bean);
            }
        }
        adapter.notifyItemRangeInserted(curSize, adapter.getItemCount() - curSize);
    }

    final void reportPageEnter() {
        // Before the first response arrives, reqId and pageCode still hold the initial values from
        // initFields.
        ExposureReporter.reportEnter(reqId, pageCode, channelCode);
    }

    final void reportPageExit() {
        ExposureReporter.reportExit(reqId, pageCode, channelCode);
    }

    /**
     * Takes the union of the visible ranges across both spans, then groups visible items by
     * request id and area into one exposure report. Titles, the ad and spacers are not reported.
     */
    final void reportExposure() {
        if (null == adapter || adapter.getItemCount() == 0) {
            return;
        }
        int[] endPositions = layoutManager.findLastVisibleItemPositions(null);
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
        if (null == endPositions || null == firstPositions || endPositions.length <= 0 || firstPositions.length <= 0) {
            return;
        }
        // A value of -1 from a span with no visible item is clamped to 0. For example, first [4,5]
        // and last [9,10] give start 4 and end 10, and rows 4 through 10 inclusive are scanned.
        int start = ImageLoadUtils.getMin(firstPositions) <= 0 ? 0 : ImageLoadUtils.getMin(firstPositions);
        int end = ImageLoadUtils.getMax(endPositions) >= adapter.getItemCount() ? (adapter.getItemCount()
        ) : ImageLoadUtils.getMax(endPositions);
        if (start >= end) {
            return;
        }

        List<ExpItemsInfo> expItemsInfoList = new ArrayList<>();
        List<ItemInfo> itemInfoList;
        for (int i = start; i <= end; i++) {
            if (i < 0) {
                continue;
            }
            // end may equal the item count after clamping, so the loop stops at the last real row.
            if (i >= adapter.getItemCount()) {
                break;
            }
            V3LocalChannelBean bean = adapter.getItem(i);
            if (bean.getType() == 2) {
                //热点新闻
                ListContInfo contInfo = bean.getContentInfo();
                // Hot content is grouped under areaNode. Because refresh and load more carry
                // different reqIds, items from different pages fall into separate groups.
                ExpItemsInfo itemsInfo = findExpItem(expItemsInfoList, contInfo.getReqId(), AreaConstants.areaNode);
                if(itemsInfo==null){
                    AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(), AreaConstants.areaNode);
                    itemInfoList = new ArrayList<>();
                    expItemsInfoList.add(new ExpItemsInfo(areaInfo,itemInfoList));
                }else{
                    itemInfoList = itemsInfo.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(contInfo.getReqId(),contInfo.getContId(),"1001",new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"")));
            }
            if (bean.getType() == 4) {
                //热点新闻热力活动
                ActivityInfo activityInfo = bean.getActivityInfo();
                ExpItemsInfo itemsInfo = findExpItem(expItemsInfoList, activityInfo.getReqId(), AreaConstants.areaActivity);
                if(itemsInfo==null){
                    AreaInfo areaInfo = new AreaInfo(activityInfo.getReqId(), AreaConstants.areaActivity);
                    itemInfoList = new ArrayList<>();
                    expItemsInfoList.add(new ExpItemsInfo(areaInfo,itemInfoList));
                }else{
                    itemInfoList = itemsInfo.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(activityInfo.getReqId(),activityInfo.getActivityId(),"2003",new ItemPositionInfo(activityInfo.getLogCount()+"",activityInfo.getLogPosition()+"")));
            }
            if (bean.getType() == 5) {
                //列表中的活动
                ActivityInfo activityInfo = bean.getActivityInfo();
                ExpItemsInfo itemsInfo = findExpItem(expItemsInfoList, activityInfo.getReqId(), AreaConstants.areaContent);
                if(itemsInfo==null){
                    AreaInfo areaInfo = new AreaInfo(activityInfo.getReqId(), AreaConstants.areaContent);
                    itemInfoList = new ArrayList<>();
                    expItemsInfoList.add(new ExpItemsInfo(areaInfo,itemInfoList));
                }else{
                    itemInfoList = itemsInfo.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(activityInfo.getReqId(),activityInfo.getActivityId(),"2003",new ItemPositionInfo(activityInfo.getLogCount()+"",activityInfo.getLogPosition()+"")));
            }
            if (bean.getType() == 6) {
                //列表中的News
                ListContInfo contInfo = bean.getContentInfo();
                ExpItemsInfo itemsInfo = findExpItem(expItemsInfoList, contInfo.getReqId(), AreaConstants.areaContent);
                if(itemsInfo==null){
                    AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(),AreaConstants.areaContent);
                    itemInfoList = new ArrayList<>();
                    expItemsInfoList.add(new ExpItemsInfo(areaInfo,itemInfoList));
                }else{
                    itemInfoList = itemsInfo.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(contInfo.getReqId(),contInfo.getContId(),"1001",new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"")));
            }
            if (bean.getType() == 7) {
                //列表中的拍客视频
                PaikeVideoInfo paikeVideoInfo = bean.getPakeVideoInfo();
                ExpItemsInfo itemsInfo = findExpItem(expItemsInfoList, paikeVideoInfo.getReqId(), AreaConstants.areaContent);
                if(itemsInfo==null){
                    AreaInfo areaInfo = new AreaInfo(paikeVideoInfo.getReqId(),AreaConstants.areaContent);
                    itemInfoList = new ArrayList<>();
                    expItemsInfoList.add(new ExpItemsInfo(areaInfo,itemInfoList));
                }else{
                    itemInfoList = itemsInfo.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(paikeVideoInfo.getReqId(),paikeVideoInfo.getVideoId(),"1005",new ItemPositionInfo(paikeVideoInfo.getLogCount()+"",paikeVideoInfo.getLogPosition()+"")));
            }
        }

        if (expItemsInfoList.size() != 0) {
            // The report is sent with the fragment's latest reqId, and each group keeps its own
            // items' reqIds.
            ExposureReporter.reportExposure(reqId, pageCode, channelCode, expItemsInfoList);
        }
    }

    /**
     * Linear search that returns the first group whose request id and area id both match, or null
     * when there is none, so the caller creates a new group.
     */
    private ExpItemsInfo findExpItem(List<ExpItemsInfo> expItemsInfoList, String reqId, String areaId) {
        if (expItemsInfoList.size() == 0) {
            return null;
        }
        for (ExpItemsInfo expItem : expItemsInfoList) {
            if (reqId.equals(expItem.getAreaInfo().getReq_id()) && areaId.equals(expItem.getAreaInfo().getArea_id())) {
                return expItem;
            }
        }
        return null;
    }

    @Override
    public void onNodeClick(int position) {
        // Type 1 opens the node from its title and reports without a position. Type 6 opens the
        // content's node only when it has one, and type 7 opens the uploader's home only when user
        // info is present.
        V3LocalChannelBean bean = adapter.getItem(position);
        if (bean.getType() == 1) {
            NodeInfo nodeInfo = bean.getNodeInfo();
            ExposureReporter.reportClick(nodeInfo.getReqId(), pageCode, channelCode,"check_new_list",new AreaInfo(nodeInfo.getReqId(), AreaConstants.areaNode),new
                    ItemInfo(nodeInfo.getReqId(),nodeInfo.getNodeId(),"1004", null));
            CommentUtils.openNode(getActivity(), bean.getNodeInfo().getNodeId(), bean.getNodeInfo().getName());
        } else if (bean.getType() == 6) {
            if(bean.getContentInfo().getNodeInfo() !=null){
                ListContInfo contInfo = bean.getContentInfo();
                NodeInfo nodeInfo = contInfo.getNodeInfo();
                ExposureReporter.reportClick(contInfo.getReqId(), pageCode, channelCode,"check_new_list",new AreaInfo(contInfo.getReqId(), AreaConstants.areaContent),new
                        ItemInfo(contInfo.getReqId(),nodeInfo.getNodeId(),"1004", new ItemPositionInfo(contInfo.getLogCount()+"",contInfo.getLogPosition()+"")));
                CommentUtils.openNode(getActivity(), nodeInfo.getNodeId(), nodeInfo.getName());
            }

        }else if(bean.getType() == 7){
            if(bean.getPakeVideoInfo().getUserInfo()!=null){
                PaikeVideoInfo paikeVideoInfo = bean.getPakeVideoInfo();
                ExposureReporter.reportClick(paikeVideoInfo.getReqId(), pageCode, channelCode,"check_hot_list",new AreaInfo(paikeVideoInfo.getReqId(), AreaConstants.areaContent),new
                        ItemInfo(paikeVideoInfo.getReqId(),paikeVideoInfo.getUserInfo().getUserId(), "1003",new ItemPositionInfo(paikeVideoInfo.getLogCount()+"",paikeVideoInfo.getLogPosition()+"")));
                CommentUtils.openUserHome(getActivity(),paikeVideoInfo.getUserInfo());
            }
        }
    }

    @Override
    public void onSubscribeClick(int position) {
        // Without login this opens LoginAty and stops, so no report or request is sent.
        if (!checkLogin()) {
            return;
        }
        setLoading(true);
        V3LocalChannelBean bean = adapter.getItem(position);
        if (bean.getType() == 1) {
            final NodeInfo nodeInfo = bean.getNodeInfo();
            // An isOrder of "1" is reported as unsubscribe and any other value as subscribe. The
            // current isOrder is passed to subscribeNode, which receives the bean and position
            // through SubscribeCallback.
            if ("1".equals(bean.getNodeInfo().getIsOrder())) {
                ExposureReporter.reportClick(nodeInfo.getReqId(), pageCode, channelCode,"unsubscribe",new AreaInfo(nodeInfo.getReqId(), AreaConstants.areaNode),new
                        ItemInfo(nodeInfo.getReqId(),nodeInfo.getNodeId(),"1004", null));

            }else{
                ExposureReporter.reportClick(nodeInfo.getReqId(), pageCode, channelCode,"subscribe",new AreaInfo(nodeInfo.getReqId(), AreaConstants.areaNode),new
                        ItemInfo(nodeInfo.getReqId(),nodeInfo.getNodeId(),"1004", null));
            }

            ClassifyRequester.subscribeNode(nodeInfo.getNodeId(), nodeInfo.getIsOrder(), new SubscribeCallback(this, bean, position));
        }
    }

    @Override
    public void onAdClick(String clickDataExt) {
        AppLog.e(TAG, "clickAD=" + clickDataExt);
        // The ad's click payload is parsed into the tracking extra and the link fields.
        ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(clickDataExt);
        // The click ping is sent only when the extra is non-empty; the link opens either way.
        if (!TextUtils.isEmpty(thirdMessageBean.getExtra())) {
            AdClickApi.request(thirdMessageBean.getExtra(), new HashMap<>());
        }
        CommentUtils.openLink(getActivity(), thirdMessageBean.getFwType(), thirdMessageBean.getLinkType(), thirdMessageBean.getUrl(),
                thirdMessageBean.getId(), false);
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances setupRecyclerView, so no AD_IS_READY event reaches this
        // fragment after it is destroyed.
        RxBus.get().unregister(this);
        if (null != paikeAnimator) {
            // The animator is cancelled before super.onDestroy so its listeners stop changing the
            // button.
            paikeAnimator.cancel();
            paikeAnimator = null;
        }
        super.onDestroy();
    }

    @Subscribe(
        tags = {
            @Tag("AD_IS_READY"),
        }
    )
    public void rxBusADIsReady(Object object) {
        if (null != adapter) {
            ADCacheBean adCacheBean = (ADCacheBean) object;
            // Events for other ad cache keys are ignored; only "ADCacheLocalChannel", the key
            // given to the adapter and to preloadAd, is handled.
            if (!adCacheBean.getAdKey().equals("ADCacheLocalChannel")) {
                return;
            }
            int adLoc = -1;
            // The loop does not break, so if several ad rows share the id the last one wins; adLoc
            // stays -1 when none match.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                V3LocalChannelBean b = adapter.getItem(i);
                if (!TextUtils.isEmpty(b.getMoreId()) && 3 == b.getType() && b.getMoreId().equals(adCacheBean
                    .getcId())) {
                    adLoc = i;
                }
            }
            if (adLoc == -1) {
                return;
            }

            int[] endPositions = layoutManager.findLastVisibleItemPositions(null);
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
            if(null == endPositions || null == firstPositions || endPositions.length <=0||firstPositions.length<=0){
                return;
            }
            // The visible range is computed as in reportExposure. For example, visible 0..6 with
            // the ad at 5 notifies row 5, while an ad at 9 is left alone.
            int position = ImageLoadUtils.getMin(firstPositions) <= 0 ? 0 : ImageLoadUtils.getMin(firstPositions);
            int endPosition = ImageLoadUtils.getMax(endPositions) >= adapter.getItemCount() ? adapter.getItemCount() :
                ImageLoadUtils.getMax(endPositions);

            AppLog.e(TAG, "position=" + position + ":" + endPosition + ":adloc=" + adLoc);
            if (position < endPosition && adLoc >= position && adLoc <= endPosition) {
                adapter.notifyAdReady(adLoc);
            }


        }
    }

    private boolean checkLogin() {
        // When logged out, this starts the login screen and returns false; callers abort on false.
        if (!MelsaNorApplication.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginAty.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
}
