/*
 * Shows one tag's page: a collapsible top banner with the tag's name, description and background
 * image, a header card for the first item, and a two-column grid for the rest. initData renders a
 * TagProtocol cached under "TAG_PAGE_" plus the tag id if there is one, and otherwise calls
 * requestTag, which passes reqType and isQuickly to a TagRequestCallback. renderTag treats an
 * empty reqType as a first page that resets the banner, header, grid and cache, and any other
 * reqType as a follow-up page that only appends. After each render, and whenever scrolling stops,
 * reportExposure logs the visible items grouped by request id. Pull-to-refresh, the reload
 * listener and the bottom click listener all go through loadFirstPage.
 */
package com.mobile.videonews.li.video.act.tag;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.adapter.card.CardViewHolder;
import com.mobile.videonews.li.video.adapter.author.AuthorCardAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.VideoListHelper;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 专题详情页
 *
 */
public class TagPageAty extends BaseDetailReviewAcy implements AuthorCardAdapter.ItemClickListener,LiRefreshView.RefreshListener {

    private DragTopLayout dragTopLayout;
    private RelativeLayout topLayout;
    private SimpleDraweeView topImage;
    TextView topTitle;
    TextView topDesc;
    ImageView topTagImage;
    RecyclerView contentList;

    PtrClassicFrameLayout refreshLayout;

    /**
     * Key passed to the BehaviorLogger exposure, click and share calls on this page.
     */
    String tagReqKey;

    String contKey;
    String tagKey;
    private GridLayoutManager layoutManager;

    private int screenWidth;
    /**
     * Banner height at 16:9 of the screen width, set in handleIntent.
     */
    int imageHeight;
    /**
     * Next page URL from the last response; an empty value means there is no further page to load.
     */
    String nextUrl;
    AuthorCardAdapter contAdapter;
    TagInfo tagInfo;
    /**
     * Set true by each refresh path and false when the page is drawn from the cache.
     */
    boolean needReload;

    /**
     * The request this page currently holds; requestTag cancels it before starting another, so at
     * most one is kept.
     */
    private HttpRequestHandle request;
    /**
     * Last sliding ratio reported by the drag panel's listener.
     */
    float scale;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tag_page_grid;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    @Override
    public void handleIntent(Intent intent) {
        tagInfo = (TagInfo) intent.getSerializableExtra("tagInfo");
        nextUrl = "";
        needReload = true;
        screenWidth = ScreenUtils.getScreenWidth();
        // Example: a screen width of 1080 gives 1080 / 16f * 9 = 607.5, which the cast truncates
        // to 607.
        imageHeight = (int) (screenWidth / 16f * 9);
    }

    @Override
    public void initViews() {
        ScreenUtils.adjustStatusBar(this, findViewById(R.id.rv_activity_top_page), false);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.recyclerView_tag_list_frame);
        contentList = (RecyclerView) findViewById(R.id.recycler_view_tag_list_content);
        initTopViews();

        initHeader();
    }

    private void initTopViews() {
        dragTopLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);
        topLayout = (RelativeLayout) findViewById(R.id.rv_tag_page_top);
        topImage = (SimpleDraweeView) findViewById(R.id.iv_tag_page_top);
        topTitle = (TextView) findViewById(R.id.tv_tag_page_top);
        topDesc = (TextView) findViewById(R.id.tv_tag_page_top_desc);
        topTagImage = (ImageView) findViewById(R.id.iv_tag_page_top_tag);
        // Uses screenWidth and imageHeight from handleIntent, so handleIntent must run before
        // this.
        LayoutUtils.setViewSize(topLayout, screenWidth, imageHeight);
    }

    View headerView;
    private CardViewHolder headerHolder;

    private void initHeader() {
        // Inflated without a parent; bindHeader later passes it to refreshAdapter and shows or
        // hides it.
        headerView = View.inflate(this, R.layout.li_v2_item_medium_card, null);
        headerHolder = new CardViewHolder(headerView, ScreenUtils.getScreenWidth());
    }

    /**
     * Built around contAdapter in initData and used as the list's adapter, so RecyclerView
     * positions include the header at 0 while contAdapter does not.
     */
    private com.chanven.lib.cptr.b.a_2 refreshAdapter;
    @Override
    public void initData() {
        layoutManager = new GridLayoutManager(this,2);
        contentList.setLayoutManager(layoutManager);
        refreshLayout.setPtrHandler(refreshListener);
        refreshLayout.b(true);
        contAdapter = new AuthorCardAdapter(this);
        refreshAdapter = new com.chanven.lib.cptr.b.a_2(contAdapter);
        contentList.setAdapter(refreshAdapter);
        // Load-more stays off until renderTag enables it, so it cannot fire before the first data
        // arrives.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        contAdapter.setOnItemClickListener(this);
        setReloadListener(this);
        initDragLayout();

        // tagInfo comes from the launch intent and must be non-null here; the key format must
        // match the one renderTag saves under.
        String key = "TAG_PAGE_" + tagInfo.getTagId();

        BaseProtocol protocol = PageCache.load(key, TagProtocol.class);
        if (null == protocol) {
            loadFirstPage();
        } else {
            // A cached page is rendered as a first page (empty reqType), which also saves it to
            // the cache again and schedules the scroll to the top.
            needReload = false;
            tagProtocol = (TagProtocol) protocol;
            renderTag("", tagProtocol, true);
        }

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once the list comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dragTopLayout.toggleTopView();
            }
        });
        setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        // The menu id must match the strings in getMenuItems and onMenuItemClick.
        setMenuMessage("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
    }

    private void initDragLayout(){
        dragTopLayout.e(false).d(ScreenUtils.dip2px(74)).a(new DragTopLayout.SimplePanelListener() {
            @Override
            public void onSliding(float ratio) {
                scale = ratio;
            }
        });

        topTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on the first pre-draw so it runs once; returning false cancels
                // that one drawing pass.
                topTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 加载首页数据
     */
    public void loadFirstPage() {
        // An empty reqType marks a first-page request.
        requestTag(false, "", tagInfo.getTagId());
        setRefreshing(false);
    }

    private PtrHandler refreshListener = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            needReload = true;
            loadFirstPage();
        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void loadMore() {
            // With no next URL, c is called with false; otherwise nextUrl is sent as reqType with
            // a null tag id, and that non-empty reqType makes renderTag append.
            if (TextUtils.isEmpty(nextUrl)) {
                refreshLayout.c(false);
            } else {
                requestTag(true, nextUrl, null);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so the delayed scroll runs on that thread.
     */
    private Handler delayHandler = new Handler();

    /**
     * 渲染数据
     */
    public void renderTag(final String reqType, TagProtocol tagProtocol, boolean requested) {
        // Stamps every item with the response's request id so reportExposure and the click logs
        // can group items by it.
        for (int i = 0; i < tagProtocol.getContList().size(); i++) {

            tagProtocol.getContList().get(i).setReqId(tagProtocol.getReqId());
        }
        nextUrl = tagProtocol.getNextUrl();
        // Load-more is enabled on render unless refreshLayout.q() returns true.
        if (!refreshLayout.q()) {
            refreshLayout.setLoadMoreEnable(true);
        }

        // c is told whether another page exists.
        if (!TextUtils.isEmpty(tagProtocol.getNextUrl())) {
            refreshLayout.c(true);
        } else {
            refreshLayout.c(false);
        }
        int pos = 0;
        // First page only: replace tagInfo with the server's, fill the banner, show item 0 as the
        // header, clear the grid and start the grid at index 1. Example: 5 items put item 0 in the
        // header and items 1 to 4 in the grid; a follow-up page keeps pos at 0 and appends all of
        // its items.
        if (TextUtils.isEmpty(reqType)) {
            tagInfo = tagProtocol.getTagInfo();
            topTitle.setText(tagInfo.getName());
            topDesc.setText(tagInfo.getDesc());
            ImageUtils.loadBackgroundImage(topImage, tagInfo.getBackgroundImg());
            if(tagProtocol.getContList().size()>0){
                ListContInfo firstCont = tagProtocol.getContList().get(0);
                firstCont.setReqId(tagProtocol.getReqId());
                bindHeader(firstCont);
            } else {
                bindHeader(null);
            }
            contAdapter.clear();
            pos = 1;
            String key = "TAG_PAGE_" + tagProtocol.getTagInfo().getTagId();
            // Only first pages are cached, so the cache always holds a first page and never an
            // appended one.
            PageCache.save(key, tagProtocol);
        }

        for (int i = pos; i < tagProtocol.getContList().size(); i++) {
            contAdapter.addItem(tagProtocol.getContList().get(i));
        }
        contAdapter.notifyDataSetChanged();
        // The 100 ms delay lets the adapter change apply before scrolling; only first pages scroll
        // back to the top.
        if (requested) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(reqType)) {
                        contentList.scrollToPosition(0);
                    }
                }
            }, 100);
        }

        if (TextUtils.isEmpty(reqType)) {

            // For a first page, exposure waits for the next layout so the visible positions
            // reflect the new items. The listener removes itself first so it fires once, using the
            // older method name below Jelly Bean, where the newer one does not exist.
            contentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        contentList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        contentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    reportExposure();
                }
            });
        } else {
            reportExposure();
        }
    }


    /**
     * Returns early until data and a header exist. Visible position 0 is the header, and position
     * p maps to contAdapter item p - 1. The loop stops after the header plus item count. Items are
     * grouped into one ExpItemsInfo per request id. Each ItemInfo records the total (items + 1)
     * and a 1-based position. Example: with 10 grid items and positions 0 to 3 visible, it logs
     * positions "1" to "4" of "11".
     */
    final void reportExposure() {

        if (tagProtocol == null) return;
        if (headerContent== null) return;
        int startPos = layoutManager.findFirstVisibleItemPosition();

        int endPos = layoutManager.findLastVisibleItemPosition();
        if (startPos >= 0 && endPos >= 0) {
            List<ExpItemsInfo> expItemInfos = new ArrayList<ExpItemsInfo>();
            for (int pos = startPos; (pos <= endPos) && (pos < contAdapter.getItemCount() + 1); pos++) {
                ListContInfo content ;
                if(pos == 0){
                    content = headerContent;
                } else {
                    content = contAdapter.getItem(pos-1);
                }
                AreaInfo areaInfo;
                List<ItemInfo> itemInfoList;
                ExpItemsInfo expItems = findExpItem( expItemInfos,
                        AreaConstants.AREA_TAG_CONTENT, content.getReqId());
                if (expItems == null) {
                    areaInfo = new AreaInfo(content.getReqId(),
                             AreaConstants.AREA_TAG_CONTENT);
                    itemInfoList = new ArrayList<>();
                    expItemInfos.add(new ExpItemsInfo(areaInfo, itemInfoList));
                } else {
                    itemInfoList = expItems.getItemInfoList();
                }
                itemInfoList.add(new ItemInfo(content.getReqId(),
                        content.getContId(), "1001",new ItemPositionInfo( ( contAdapter.getItemCount() + 1) + "",
                (pos + 1) + "")));
            }
            // Sends the batch to BehaviorLogger and writes the returned value to the log.
            LogUtils.e("jktag==tag", "=="+"exp=="+BehaviorLogger.logExposure(tagKey,tagReqKey, ExpPage.PAGE_TAG,expItemInfos));

        }

    }

    /**
     * Linear search for the entry with the given request id and area; returns null when the list
     * is empty or nothing matches.
     */
    private ExpItemsInfo findExpItem(List<ExpItemsInfo> expItemInfos, String target_area, String req_id) {
        if (expItemInfos.size() == 0) return null;
        for (ExpItemsInfo info : expItemInfos) {
            if (info.getAreaInfo().getReq_id().equals(req_id) && info.getAreaInfo().getArea_id().equals(target_area))
                return info;
        }
        return null;
    }

    TagProtocol tagProtocol;
    /**
     * A null item hides the header. Otherwise the item is shown, handed to refreshAdapter, kept in
     * headerContent for reportExposure and bound to the card. Its click logs "check_mgc1" and then
     * opens the detail page.
     */
    private void bindHeader(final ListContInfo content) {

        if(content == null) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            refreshAdapter.a(headerView);
            headerContent = content;
            headerHolder.bindData(headerContent);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviorLogger.logClick(tagKey, tagReqKey, ExpPage.PAGE_TAG, "check_mgc1",new AreaInfo(content.getReqId(),
                                    AreaConstants.AREA_TAG_CONTENT),
                            new ItemInfo(content.getReqId(), contKey,"1001",null));
                    openDetail(content);
                }
            });
        }
    }

    /**
     * Set only by bindHeader with a non-null item; reportExposure does nothing while it is null.
     */
    private ListContInfo headerContent;

    /**
     * 请求数据
     */
    public void requestTag(boolean isQuickly, String reqType, String tagId) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The handle is kept so the next call can cancel it.
        request = AuthorRequests.requestTagPage(reqType, tagId, new TagRequestCallback(this, reqType, isQuickly));
    }

    @Override
    public void onRefresh() {
        needReload = true;
        loadFirstPage();
    }

    @Override
    public List<String> getMenuItems() {
        List<String> menuItmes = new ArrayList<>();
        menuItmes.add("MENU_ITEM_SHARE_TAG");
        return menuItmes;
    }

    private VideoListHelper shareDialog;

    @Override
    public void onMenuItemClick(String tag) {

        // Sharing needs a loaded tagProtocol. The dialog is created once with scene 3 and style 4
        // and reused; its log info and listener are set again on every click.
        if ("MENU_ITEM_SHARE_TAG".equals(tag)&& tagProtocol!=null) {
            if (shareDialog == null) {
                shareDialog = new VideoListHelper(this);
                shareDialog.setShareScene(3);
                shareDialog.setShareStyle(4);
            }
            shareDialog.setLogInfo(tagKey,tagReqKey, ExpPage.PAGE_TAG, new AreaInfo(tagKey, AreaConstants.AREA_TAG_SHARE),
                    new ItemInfo(tagKey,contKey,"1002",null));
            shareDialog.setShareListener(new TagShareListener(this));
            // The share title is the tag's name followed by the share_tag_suffix string.
            shareDialog.show(refreshLayout,tagProtocol.getTagInfo().getName() + ImageUtils.getString(R.string.share_tag_suffix),
                    ImageUtils.getString(R.string.share_tag_summary), tagProtocol.getTagInfo().getSharePic(), tagProtocol.getTagInfo().getShareUrl());
        }
    }


    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the drag layout out again so the top panel fits the new configuration.
        dragTopLayout.requestLayout();
    }
    @Override
    public void handleBackPressed() {
        finish();
    }

    @Override
    public void loadDelayedContent() {
    }


    @Override
    public void onItemClick(View view, int position) {
        // position is used directly as a contAdapter index. The click is logged with the item's
        // request id before the detail page opens, animated from the tapped view's bounds.
        ListContInfo content = contAdapter.getItem(position);
        BehaviorLogger.logClick(content.getReqId(),tagReqKey, ExpPage.PAGE_TAG, "check_detail",new AreaInfo(content.getReqId(),
                        AreaConstants.AREA_TAG_CONTENT),
                new ItemInfo(content.getReqId(),content.getContId(),"1001",null));

        IntentNavigator.openContDetail(this, content, false, 1, new RectBean(view, 2), 2);
    }

    private void openDetail(ListContInfo content) {
        IntentNavigator.openDetail(this, content, false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are passed to ShareUtils before the base class handles the result.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
