/*
 * Author page screen that shows an author's header (nickname, avatar, background and tag) above a
 * two-column grid of their content, with pull-to-refresh and load-more. initData wires the grid,
 * the wrapped adapter and the listeners. It then either replays an AuthorProtocol cached under
 * "AUTHOR_PAGE_" plus the user id, or requests the first page. Every response goes through
 * onDataLoaded. An empty nextUrl marks a first page, which rebuilds the header, takes the first
 * content item out as a top card, clears the grid and rewrites the cache; a non-empty nextUrl
 * appends to the grid. reportExposure logs the visible rows, counting the top card as position 0
 * ahead of the adapter items.
 */
package com.mobile.videonews.li.video.act.author;

import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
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
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.AuthorProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthorAty extends BaseDetailReviewAcy implements AuthorCardAdapter.ItemClickListener, LiRefreshView.RefreshListener {

    /**
     * Height of the top header, kept at a 16:9 ratio to the screen width.
     */
    int coverHeight;
    private int screenWidth;

    UserInfo userInfo;
    DragTopLayout dragLayout;
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;

    View cardView;
    /**
     * URL of the following page, copied from each response; empty or null when the author has no
     * more content.
     */
    String nextPageUrl;
    /**
     * Set true on intent handling and on user refresh, and false when the page is filled from the
     * cache.
     */
    boolean firstLoad;
    AuthorCardAdapter adapter;
    private HttpRequestHandle authorRequest;
    private GridLayoutManager layoutManager;
    private com.chanven.lib.cptr.b.a_2 adapterWrapper;
    AuthorProtocol authorProtocol;
    private RelativeLayout topLayout;
    private SimpleDraweeView backgroundImage;
    TextView nicknameView;
    SimpleDraweeView headImage;
    ImageView tagImage;
    String expPageId;
    String expSourceId;
    RelativeLayout exitPage;

    /**
     * Content item shown as the header card instead of in the grid; reportExposure needs it to be
     * non-null and uses it for position 0.
     */
    private ListContInfo topCardInfo;
    private CardViewHolder cardHolder;
    float touchStartX;
    float touchStartY;
    float touchLastX;
    float touchLastY;
    /**
     * Runs the delayed post-load step after a cached page is shown.
     */
    private Handler delayHandler = new Handler();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_author_page_review;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The author to display comes from the launching intent; initData dereferences it, so the
        // intent must carry "userInfo".
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        nextPageUrl = "";
        firstLoad = true;
        screenWidth = ScreenUtils.getScreenWidth();
        // Example: a screen width of 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607. bindViews
        // reads this value, so handleIntent must run before initViews.
        coverHeight = (int) (screenWidth / 16f * 9);
    }

    @Override
    public void initViews() {
        ScreenUtils.setStatusBarMargin(this, findViewById(R.id.rv_activity_top_page), false);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.recyclerView_author_list_frame);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_author_list_content);
        bindViews();
        bindCardView();
    }

    private void bindViews() {
        dragLayout = (DragTopLayout) findViewById(R.id.drag_author_layout);
        topLayout = (RelativeLayout) findViewById(R.id.rv_author_page_top);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_author_page_top);
        nicknameView = (TextView) findViewById(R.id.tv_author_page_top);
        exitPage = (RelativeLayout) findViewById(R.id.rl_author_page_top);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_author_page_top_head);
        tagImage = (ImageView) findViewById(R.id.iv_author_page_top_tag);
        LayoutUtils.setViewSize(topLayout, screenWidth, coverHeight);
    }

    private void bindCardView() {
        // The top card is inflated once with no parent and reused; bindTopCard attaches it to the
        // adapter wrapper and rebinds it on each first page.
        cardView = View.inflate(this, R.layout.li_v2_item_medium_card, null);
        cardHolder = new CardViewHolder(cardView, ScreenUtils.getScreenWidth());
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    public void initData() {
        // Two columns; reportExposure reads the visible positions from this manager.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setPtrHandler(ptrHandler);
        refreshLayout.b(true);
        adapter = new AuthorCardAdapter(this);
        // The grid adapter is wrapped, and the wrapper is what the RecyclerView sees. Its
        // positions therefore include the top card ahead of the adapter's own items.
        adapterWrapper = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(adapterWrapper);
        // Load-more starts disabled; onDataLoaded turns it on once a page has arrived.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        adapter.setItemClickListener(this);

        // The tag icon is shown only when isBianke is exactly "1"; null or any other value hides
        // it.
        if ("1".equals(userInfo.getIsBianke())) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }

        nicknameView.setText(userInfo.getNickname());
        ImageUtils.loadImage(headImage, userInfo.getPic());
        setReloadListener(this);
        setupDragLayout();
        // A cached first page is shown at once without a network request. It is passed with an
        // empty nextUrl so onDataLoaded treats it as a first page, and with isFromCache true.
        BaseProtocol data = PageCache.load("AUTHOR_PAGE_" + userInfo.getUserId(), AuthorProtocol.class);
        if (data == null) {
            refreshData();
        } else {
            firstLoad = false;
            onDataLoaded("", (AuthorProtocol) data, true);
        }

        recyclerView.addOnScrollListener(new AuthorScrollListener(this));
        topLayout.setOnClickListener(new TopLayoutClickListener(this));
    }

    @Override
    public void loadDelayedContent() {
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
    public void handleBackPressed() {
        finish();
    }

    private void setupDragLayout() {
        dragLayout.e(false).d(ScreenUtils.dip2px(74)).a(new DragPanelListener(this));

        dragLayout.getViewTreeObserver().addOnPreDrawListener(new DragPreDrawListener(this));

        setBottomClickListener(new BottomClickListener(this));
    }

    private PtrHandler ptrHandler = new AuthorPtrHandler(this);
    private OnLoadMoreListener loadMoreListener = new AuthorLoadMoreListener(this);

    public void requestAuthorData(final boolean isFromCache, final String nextUrl, String userId) {
        // Cancels any request still in flight so an older response cannot land after a newer one.
        if (authorRequest != null) {
            authorRequest.cancel();
            authorRequest = null;
        }
        // The callback receives nextUrl and isFromCache, so the response can later be told apart
        // as a first page or an appended page.
        authorRequest = AuthorRequests.requestAuthorPage(nextUrl, userId, new AuthorRequestCallback(this, nextUrl, isFromCache));
    }

    public void onDataLoaded(final String nextUrl, final AuthorProtocol info, boolean isFromCache) {
        int k = 0;
        // Each item is stamped with the response's request id, which the exposure and click logs
        // use to group items.
        for (int i = 0; i < info.getContList().size(); i++) {
            info.getContList().get(i).setReqId(info.getReqId());
        }
        nextPageUrl = info.getNextUrl();
        // Load-more is switched on after the first successful load unless the layout reports q()
        // as true.
        if (!refreshLayout.q()) {
            refreshLayout.setLoadMoreEnable(true);
        }
        // Tells the refresh layout whether a further page exists, based on whether the response
        // carries a next URL.
        if (!TextUtils.isEmpty(info.getNextUrl())) {
            refreshLayout.c(true);
        } else {
            refreshLayout.c(false);
        }
        // First page: k = 1 skips item 0 in the append loop below because that item becomes the
        // top card. Example: 7 items give 1 top card and 6 grid items. With an empty list, the
        // loop simply does not run.
        if (TextUtils.isEmpty(nextUrl)) {
            k = 1;
            userInfo = info.getUserInfo();
            nicknameView.setText(userInfo.getNickname());
            ImageUtils.loadImage(headImage, userInfo.getPic());
            ImageUtils.loadBackground(backgroundImage, userInfo.getBackgroundImg());
            if ("1".equals(userInfo.getIsBianke())) {
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
            }

            if (info.getContList().size() > 0) {
                ListContInfo topCardInfo = info.getContList().get(0);
                topCardInfo.setReqId(info.getReqId());
                bindTopCard(topCardInfo);
            } else {
                bindTopCard((ListContInfo) null);
            }
            // Clearing only here means appended pages keep earlier items, while a refresh replaces
            // them all.
            adapter.clearData();
            // Only first pages are cached, so a replay from the cache always starts at page one.
            PageCache.save("AUTHOR_PAGE_" + info.getUserInfo().getUserId(), info);
        }
        for (; k < info.getContList().size(); k++) {
            adapter.addData(info.getContList().get(k));
        }
        adapter.notifyDataSetChanged();
        if (isFromCache) {
            delayHandler.postDelayed(new PostLoadRunnable(this), 100);
        }
        // A first page waits for the list's next global layout before exposure is handled, since
        // the new rows are not yet positioned. Appended pages report their exposure immediately.
        if (TextUtils.isEmpty(nextUrl)) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ListGlobalLayoutListener(this));
        } else {
            reportExposure();
        }
    }

    /**
     * A null card hides the header card and clears topCardInfo, which also makes reportExposure
     * return early.
     */
    private void bindTopCard(final ListContInfo topCardInfo) {
        if (topCardInfo == null) {
            this.topCardInfo = null;
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
            adapterWrapper.a(cardView);
            this.topCardInfo = topCardInfo;
            cardHolder.bind(topCardInfo);
            cardView.setOnClickListener(new TopCardClickListener(this, topCardInfo));
        }

    }

    final void reportExposure() {
        if (authorProtocol == null) {
            return;
        }
        if (topCardInfo == null) {
            return;
        }
        // These are wrapper positions, where 0 is the top card and adapter item n sits at n + 1.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A negative position means nothing is laid out yet, so there is nothing to report.
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return;
        }
        final List<ExpItemsInfo> expItemsInfos = new ArrayList<ExpItemsInfo>();
        // position 0 is the header card, the adapter items follow it
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < adapter.getItemCount() + 1; i++) {
            ListContInfo cont = null;
            if (i == 0) {
                cont = topCardInfo;
            } else {
                cont = adapter.getItem(i - 1);
            }
            // Items are grouped into one ExpItemsInfo per request id in the author area. Items
            // from pages fetched by different requests land in separate groups.
            ExpItemsInfo itemInfo = findExposureItem(expItemsInfos, AreaConstants.AREA_AUTHOR, cont.getReqId());
            List<ItemInfo> lists;
            if (itemInfo == null) {
                AreaInfo areaInfo = new AreaInfo(cont.getReqId(), AreaConstants.AREA_AUTHOR);
                lists = new ArrayList<ItemInfo>();
                itemInfo = new ExpItemsInfo(areaInfo, lists);
                expItemsInfos.add(itemInfo);
            } else {
                lists = itemInfo.getItemInfoList();
            }
            // Position strings are the total count and a 1-based index. Example: with 10 adapter
            // items and positions 0 to 3 visible, the total is "11" and the indexes are "1" to
            // "4".
            ItemPositionInfo positionInfo = new ItemPositionInfo(adapter.getItemCount() + 1 + "", i + 1 + "");
            ItemInfo info = new ItemInfo(cont.getReqId(), cont.getContId(), "1001", positionInfo);
            lists.add(info);
        }
        LogUtils.e("jktag==author", "==exp==" + BehaviorLogger.buildExpData(expPageId, expSourceId, ExpPage.AUTHOR_PAGE, expItemsInfos));
    }

    /**
     * Linear search for a group matching both area and request id; it returns null when none
     * exists yet so the caller creates one.
     */
    private ExpItemsInfo findExposureItem(List<ExpItemsInfo> itemsInfo, String areaId, String reqId) {
        if (itemsInfo.size() == 0) {
            return null;
        }
        for (ExpItemsInfo item : itemsInfo) {
            if (item.getAreaInfo().getReq_id().equals(reqId) && item.getAreaInfo().getArea_id().equals(areaId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onRefresh() {
        // A manual refresh resets firstLoad and always goes back to the first page, discarding
        // nextPageUrl.
        firstLoad = true;
        refreshData();
    }

    public void refreshData() {
    	// An empty URL requests the first page, so the response takes the first-page branch of
    	// onDataLoaded.
    	requestAuthorData(false, "", userInfo.getUserId());
        setRefreshing(false);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the adapter directly, without the top-card offset used in
        // reportExposure.
        ListContInfo cont = adapter.getItem(position);
        AreaInfo areaInfo = new AreaInfo(cont.getReqId(), AreaConstants.AREA_AUTHOR);
        // Click logs carry no position info, unlike exposure records.
        ItemInfo itemInfo = new ItemInfo(cont.getReqId(), cont.getContId(), "1001", null);
        BehaviorLogger.logClick(cont.getReqId(), expSourceId, ExpPage.AUTHOR_PAGE, "check_detail", areaInfo, itemInfo);
        IntentNavigator.openContDetail(this, cont, false, 1, new RectBean(v, 2), 2);
    }

    /**
     * 打开详情页
     */
    private void openDetail(ListContInfo info) {
        IntentNavigator.openDetail(this, info, false);
    }

}
