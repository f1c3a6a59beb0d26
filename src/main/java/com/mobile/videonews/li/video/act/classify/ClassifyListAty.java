/*
 * Shows the content list of one category: a header with up to three hot cards above a paged list,
 * plus pull-to-refresh, load-more, search, and back or menu actions in the title bar. handleIntent
 * reads the category and works out card sizes, initViews inflates the header, and initData wires
 * up adapters and listeners, then shows a cached first page from PageCache or requests one. Every
 * response goes through handleProtocol, which replaces the list on a first page (empty request
 * URL) or appends to it on later ones, caches first pages and starts exposure logging.
 * BehaviorLogger events use reqId and pageKey from the latest response.
 */
package com.mobile.videonews.li.video.act.classify;

import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.util.ColorUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.adapter.card.MediumCardAdapter;
import com.mobile.videonews.li.video.adapter.card.SmallCardAdapter;
import com.mobile.videonews.li.video.adapter.list.ClassifyContentAdapter;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.helper.AccountUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道内容界面
 */
public class ClassifyListAty extends BaseDetailReviewAcy implements View.OnClickListener, LiRefreshView.RefreshListener {
    /**
     * Sent with each request, used in the PageCache key and returned in the result extras.
     */
    String categoryId;

    private CustomTitleBar titleBar;
    PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    View headView;
    private MediumCardAdapter mediumCardAdapter;
    private SmallCardAdapter smallCardAdapter1;
    private SmallCardAdapter smallCardAdapter2;
    private LinearLayout headContainer;
    ClassifyContentAdapter contentAdapter;
    /**
     * Built around contentAdapter in initData and set as the RecyclerView's adapter; headView and
     * the item click listener are handed to it.
     */
    private com.chanven.lib.cptr.b.a_2 wrapperAdapter;
    private int screenWidth;
    /**
     * 卡片高度
     */
    private int cardHeight;

    /**
     * 下拉刷新和加载更多监听
     */
    private com.chanven.lib.cptr.e_2 ptrHandler = new ClassifyRefreshHandler(this);
    /**
     * The refresh and load-more listeners are created with the activity and receive it.
     */
    private com.chanven.lib.cptr.loadmore.i loadMoreListener = new ClassifyLoadMoreListener(this);
    /**
     * Next page URL from the latest response; handleIntent resets it to empty.
     */
    String nextUrl;

    @Override
    public void handleIntent(Intent data) {
        categoryId = data.getStringExtra("categoryId");
        nodeName = data.getStringExtra("nodeName");
        nodeColor = data.getStringExtra("nodeColor");
        // Defaults to 0 when absent; 1 and 2 make back and the left title button finish with a
        // result instead of a plain finish or the menu.
        fromType = data.getIntExtra("fromType", 0);
        needsRefresh = true;
        nextUrl = "";
        screenWidth = ScreenUtils.getScreenWidth();
        // 16:9 card height from the screen width, e.g. 1080 / 16 * 9 = 607.5, cast to 607; the
        // small cards later get half of each, 540 by 303.
        cardHeight = (int) (screenWidth / 16f * 9f);
        // Empty until showHotList replaces it, so exposure logging before a response sees no hot
        // items.
        contentList = new ArrayList<>();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_classify_list;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rv_activity_classify);
    }

    @Override
    public void initViews() {
        ScreenUtils.fitStatusBar(this, findViewById(R.id.rv_activity_classify), false);
        titleBar = (CustomTitleBar) findViewById(R.id.title_bar_classify);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_classify_list_content);
        // Inflated without a parent; it only appears once initData gives it to wrapperAdapter.
        headView = View.inflate(this, R.layout.activity_classify_head2, null);
        headContainer = (LinearLayout) headView.findViewById(R.id.lv_classify_head);
        mediumCardAdapter = new MediumCardAdapter(headView.findViewById(R.id.medium_card));
        smallCardAdapter1 = new SmallCardAdapter(headView.findViewById(R.id.small_card1));
        smallCardAdapter2 = new SmallCardAdapter(headView.findViewById(R.id.small_card2));
    }

    @Override
    public void initData() {

        if (fromType == 2 || fromType == 1) {
            com.jude.swipbackhelper.c_2.a(this).b(false);
        } else {
            com.jude.swipbackhelper.c_2.a(this).b(true);
        }

        // Sizes are set here, before any bind; the small cards take half the width and half the
        // height.
        mediumCardAdapter.setSize(screenWidth, cardHeight);
        smallCardAdapter1.setSize(screenWidth / 2, cardHeight / 2);
        smallCardAdapter2.setSize(screenWidth / 2, cardHeight / 2);

        titleBar.setTitleText(nodeName);
        titleBar.setLeftImageBtn(R.drawable.menu);
        titleBar.setLeftImageBtnVisible(true);
        titleBar.setLeftImageBtnClick(this);
        titleBar.setRightImageBtn(R.drawable.search);
        titleBar.setRightImageBtnVisible(true);
        titleBar.setRightImageBtnClick(this);
        titleBar.setTitleClick(this);
        // Without a colour extra, the title bar keeps its default background until a response
        // supplies one.
        if (!TextUtils.isEmpty(nodeColor)) {
            titleBar.setBackGroundColor(ColorUtils.parseColor(nodeColor));
        }

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        contentAdapter = new ClassifyContentAdapter(this);
        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(this.contentAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout.setPtrHandler(ptrHandler);
        // Load-more stays off until handleProtocol sees the first response.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.b(true);
        // The header stays hidden until showHotList runs.
        headView.setVisibility(View.GONE);
        this.wrapperAdapter.a(headView);

        recyclerView.addOnScrollListener(new ClassifyScrollListener(this));
        // 刷新页面的点击回调
        setReloadListener(this);
        setBottomClickListener(new ClassifyNetTipClickListener(this));

        this.wrapperAdapter.a(new ContentItemClickListener(this));
        headView.findViewById(R.id.medium_card).setOnClickListener(new MediumCardClickListener(this));
        headView.findViewById(R.id.small_card1).setOnClickListener(new FirstSmallCardClickListener(this));
        headView.findViewById(R.id.small_card2).setOnClickListener(new SecondSmallCardClickListener(this));
        // A cached first page is shown at once with needsRefresh cleared; initData makes no
        // request on this path.
        BaseProtocol baseProtocol = PageCache.load("CLASSIFY_LIST_PAGE_" + categoryId, ClassifyListProtocol.class);
        if (baseProtocol == null) { // 缓存不存在
            loadFirstPage();
        } else {
            needsRefresh = false;
            showError();
            // The empty URL makes handleProtocol treat this as a first page (header rebuilt, list
            // cleared, cache saved again), and isLoadMore true defers exposure logging until
            // layout.
            handleProtocol("", (ClassifyListProtocol) baseProtocol, true);
        }
    }

    /**
     * Logs a check_detail action for one item, with item type 1001 and the caller's position type
     * and index.
     */
    final void trackItemClick(ListContInfo listContInfo, String areaId, String type, String index) {
        BehaviorLogger.logAction(
                reqId,
                pageKey,
                trackingPageName,
                "check_detail",
                new AreaInfo(reqId, areaId),
                new ItemInfo(reqId, listContInfo.getContId(), "1001", new ItemPositionInfo(type, index)
                ), null);
    }

    public void loadFirstPage() {
        // An empty URL marks the first page for handleProtocol.
        requestCategoryList(false, "", categoryId);
        showEmpty();
    }

    List<ListContInfo> contentList;

    private LinearLayoutManager layoutManager;
    private ClassifyListProtocol protocol;

    /**
     * Replaces contentList and fills the header. With no items, headView stays visible but the
     * card container is hidden. One item shows only the medium card. Two items show the medium
     * card and the first small card, and keep the second small card INVISIBLE so the row keeps its
     * space. Three or more fill all three cards; any further items are not shown here.
     */
    public void showHotList(List<ListContInfo> gotoList) {
        contentList = gotoList;
        if (gotoList.size() == 0) {
            headView.setVisibility(View.VISIBLE);
            headContainer.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            headContainer.setVisibility(View.VISIBLE);
            mediumCardAdapter.bind(gotoList.get(0));
            if (gotoList.size() > 1) {
                headView.findViewById(R.id.small_card1).setVisibility(View.VISIBLE);
                if (gotoList.size() == 2) {
                    smallCardAdapter1.bind(gotoList.get(1), 0);
                } else {
                    smallCardAdapter1.bind(gotoList.get(1), 0);
                }
            } else {
                headView.findViewById(R.id.small_card1).setVisibility(View.GONE);
            }
            if (gotoList.size() > 2) {
                headView.findViewById(R.id.small_card2).setVisibility(View.VISIBLE);
                smallCardAdapter2.bind(gotoList.get(2), 1);
            } else if (gotoList.size() == 2) {
                headView.findViewById(R.id.small_card2).setVisibility(View.INVISIBLE);
            } else {
                headView.findViewById(R.id.small_card2).setVisibility(View.GONE);
            }
        }
    }

    private int pageIndex;

    private HttpRequestHandle currentRequest;

    /**
     * Cancels any request still running, so at most one is held, then increments pageIndex before
     * sending; the first call sends 1, the next 2, for refreshes as well as load-more.
     */
    public void requestCategoryList(boolean isLoadMore, String requestURL, String categoryId) {
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        pageIndex++;
        currentRequest = AuthorRequests.getClassifyList(requestURL, categoryId, pageIndex,
                new ClassifyListCallback(this, requestURL, isLoadMore));
    }

    private String nodeName;

    private String nodeColor;

    private int fromType;

    boolean needsRefresh;

    /**
     * A new pageKey is created and page start is logged for every response, first page or not.
     */
    public void handleProtocol(String requestURL, ClassifyListProtocol listProtocol, boolean isLoadMore) {
        protocol = listProtocol;
        pageKey = BehaviorLogger.createPageKey(trackingPageName);
        reqId = listProtocol.getReqId();
        BehaviorLogger.logPageStart(listProtocol.getReqId(),
                pageKey,
                trackingPageName);

        if (!TextUtils.isEmpty(listProtocol.getCategoryInfo().getName())) {
            titleBar.setTitleText(listProtocol.getCategoryInfo().getName());
        }
        titleBar.setBackGroundColor(ColorUtils.parseColor(listProtocol.getCategoryInfo().getColor()));
        nextUrl = listProtocol.getNextUrl();
        if (!refreshLayout.q()) {
            refreshLayout.setLoadMoreEnable(true);
        }
        if (!TextUtils.isEmpty(listProtocol.getNextUrl())) {
            refreshLayout.c(true);
        } else {
            refreshLayout.c(false);
        }
        // First page: the header comes from the hot list, the list is cleared, and the response is
        // cached under the category key; later pages are only appended.
        if (TextUtils.isEmpty(requestURL)) {
            showHotList(listProtocol.getHotList());
            contentAdapter.clear();
            PageCache.save("CLASSIFY_LIST_PAGE_" + categoryId, listProtocol);
        }
        for (ListContInfo item : listProtocol.getContList()) {
            contentAdapter.add(item);
        }
        contentAdapter.notifyDataSetChanged();
        // Cached or appended pages are counted only after the next global layout, when the new
        // rows have positions; a fresh first page is counted at once.
        if (isLoadMore) {
            // 等布局完成后再统计曝光
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ExposureLayoutListener(this));
        } else {
            trackItemsExposure();
        }

    }

    private String pageKey;
    private String reqId;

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
    public void handleBackPressed() {
        // fromType 1 and 2 both return result code 1 with categoryId and a fade transition; any
        // other value finishes without a result.
        if (fromType == 1) {
            Intent intent = new Intent();
            intent.putExtra("categoryId", this.categoryId);
            setResult(1, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (fromType == 2) {
            Intent intent = new Intent();
            intent.putExtra("categoryId", this.categoryId);
            setResult(1, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            finish();
        }
    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left_btn:
                // The left button opens the menu for fromType 0 and otherwise returns to the
                // caller as handleBackPressed does; trackBackClick is logged in every case.
                if (fromType == 0) {
                    AccountUtils.openMenu(this, 1, categoryId);
                } else if (fromType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", this.categoryId);
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("categoryId", this.categoryId);
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                trackBackClick();
                break;
            case R.id.tv_titlebar_title:
                // Scroll to top: when the first visible row is past 5, jump to 5 first so that the
                // smooth scroll only animates a few rows.
                if (contentAdapter.getItemCount() != 0) {
                    if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0)) > 5) {
                        recyclerView.scrollToPosition(5);
                    }
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            case R.id.iv_titlebar_right_btn:
                // 搜索
                AccountUtils.openSearch(this);
                trackSearchClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        needsRefresh = true;
        loadFirstPage();
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    private Handler handler3 = new Handler();
    private String trackingPageName = ExpPage.CLASSIFY_LIST_PAGE;
    private String tabActivityClassName = "com.mobile.videonews.li.video.act.classify.ClassifyTabAty";

    @Override
    protected boolean shouldRecordIntent(Intent intent) {
        // Every intent is recorded except one aimed at ClassifyTabAty; a null intent, component or
        // class name also counts as recordable.
        if (intent == null || intent.getComponent() == null || intent.getComponent().getClassName() == null ||
                                      !intent.getComponent().getClassName().equals(tabActivityClassName)) {
            return true;
        } else {
            return false;
        }
    }

    private void trackSearchClick() {
        // Nothing is logged before the first response sets protocol.
        if (protocol != null) {
            AreaInfo areaInfo = new AreaInfo(protocol.getReqId(), AreaConstants.CLASSIFY_SEARCH);
            BehaviorLogger.logAreaClick(
                    protocol.getReqId(),
                    pageKey,
                    trackingPageName,
                    areaInfo,
                    null);
        }
    }

    private void trackBackClick() {
        if (protocol != null) {
            AreaInfo areaInfo = new AreaInfo(protocol.getReqId(), AreaConstants.CLASSIFY_BACK);
            BehaviorLogger.logAreaClick(
                    protocol.getReqId(),
                    pageKey,
                    trackingPageName,
                    areaInfo,
                    null);
        }
    }

    /**
     * Logs a page-show event with the current reqId and pageKey.
     */
    final void trackPageEnter() {
        BehaviorLogger.logPageShow(reqId,
                pageKey,
                trackingPageName);
    }

    final void trackPageExit() {
        BehaviorLogger.logPageShow(reqId,
                pageKey,
                trackingPageName);
    }

    final void trackItemsExposure() {
        // Skipped until a response has arrived.
        if (protocol != null) {
            // Positions come from layoutManager, where the code treats position 0 as the header.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisbleItem = layoutManager.findLastVisibleItemPosition();
            // -1 means nothing is laid out yet, so no event is sent.
            if (firstVisibleItem < 0 || lastVisbleItem < 0) {
                return;
            }
            List<ExpItemsInfo> itemsInfos = new ArrayList<>();
            // 这个逻辑的大体意思是,曝光3推的的时机是当前滑动列表处于首项的时候
            if (firstVisibleItem == 0 && contentList.size() > 0) {
                List<ItemInfo> itemInfos = new ArrayList<>();
                // Every hot item is logged in area CLASSIFY_HOT with position type 3 and a 1-based
                // index, including any the header does not show.
                for (int i = 0; i < contentList.size(); i++) {
                    ListContInfo listContInfo = contentList.get(i);
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setReq_id(reqId);
                    itemInfo.setItem_id(listContInfo.getContId());
                    itemInfo.setItem_type_id("1001");
                    itemInfo.setItemPositionInfo(new ItemPositionInfo("3", "" + (i + 1)));
                    itemInfos.add(itemInfo);
                }
                itemsInfos.add(new ExpItemsInfo(new AreaInfo(reqId, AreaConstants.CLASSIFY_HOT), itemInfos));
            }

            // With the header at position 0, layout position p holds adapter item p - 1. When the
            // header is visible, starting at 0 covers items 0 to last - 1; otherwise the start
            // shifts back by one. Example: first 3 and last 7 give items 2 to 6, logged with
            // indexes 3 to 7.
            int headViewIndex = 0;
            List<ItemInfo> itemInfos = new ArrayList<>();
            // Clamps to the adapter size so the loop stops at the last item, e.g. 5 items and a
            // last position of 6 give items up to 4.
            if (lastVisbleItem > (contentAdapter.getItemCount())) {
                lastVisbleItem = contentAdapter.getItemCount();
            }
            if (firstVisibleItem != 0) {
                headViewIndex = -1;
            }
            for (int i = firstVisibleItem + headViewIndex; i < lastVisbleItem; i++) {
                ListContInfo contentInfo = (ListContInfo) contentAdapter.getItem(i);
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.setReq_id(reqId);
                itemInfo.setItem_id(contentInfo.getContId());
                itemInfo.setItem_type_id("1001");
                // Content items use position type 10 and a 1-based adapter index.
                itemInfo.setItemPositionInfo(new ItemPositionInfo("10", "" + (i + 1)));
                itemInfos.add(itemInfo);
            }
            itemsInfos.add(new ExpItemsInfo(new AreaInfo(reqId, AreaConstants.CLASSIFY_CONTENT), itemInfos));
            // The hot and content areas go out together in one exposure event.
            BehaviorLogger.logExposure(reqId, pageKey, trackingPageName, itemsInfos);
        }
    }

}
