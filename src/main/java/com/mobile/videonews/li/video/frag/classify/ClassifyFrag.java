/*
 * Shows one category's content as a two-column grid with a header row of hot items, loaded page by
 * page and cached per category. Loading starts from lazyLoad: a cached ClassifyListProtocol is
 * shown at once, and otherwise requestList sends a request with a ListRequestCallback.
 * handleListData applies a page: it caches first pages, refills the adapter, updates the header
 * and load-more state, and reports exposure. Exposure and click events go through BehaviorLogger,
 * tagged with the reqId and expId set by the last handled page.
 */
package com.mobile.videonews.li.video.frag.classify;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.listener.ItemListeners.ItemClickListener;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.cache.DataCache;
import com.mobile.videonews.li.video.adapter.classify.ClassifyAdapter;
import com.mobile.videonews.li.video.adapter.main.TopPageAdapter;
import com.mobile.videonews.li.video.bean.MainTopPageItemBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.listener.ItemEventListener;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.util.AccountUtils;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */

public class ClassifyFrag extends BaseViewPagerRefreshFragment implements ItemClickListener, ItemEventListener,
        LiRefreshView.RefreshListener {
    /**
     * Read from the arguments in initViews; it is used as the request parameter and as the cache
     * key suffix.
     */
    String categoryId;

    PtrClassicFrameLayout ptrFrame;

    boolean firstLoad;
    private RecyclerView recyclerView;
    // 数据
    private ClassifyAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private com.chanven.lib.cptr.b.a_2 headerAdapter;
    private HttpRequestHandle requestTask;
    private ClassifyListProtocol protocol;
    /**
     * Incremented before each request, so the first request after findViews or onReload sends 1.
     */
    private int pageNum;
    String nextUrl;

    private PtrHandler ptrHandler = new RefreshHandler(this);
    private OnLoadMoreListener loadMoreListener = new LoadMoreHandler(this);

    /**
     * Request id of the latest handled page; it tags every exposure and click log.
     */
    private String reqId;
    private View headView;
    private TopPageAdapter topPageAdapter;
    private LinearLayout headLinearLayout;
    private RelativeLayout headRelativeLayout;
    /**
     * A fresh id is created for each handled page, cached ones included.
     */
    private String expId;


    /**
     * The category id travels in the arguments Bundle, which Android keeps when it re-creates the
     * fragment; initViews reads it back.
     */
    public static ClassifyFrag newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        ClassifyFrag liveListFrag = new ClassifyFrag();
        liveListFrag.setArguments(bundle);
        return liveListFrag;
    }

    @Override
    public void lazyLoad() {
        LogUtils.e(TAG, "enterFragmentFirst :" + firstLoad);
        //做缓存
        BaseProtocol baseProtocol = DataCache.load("CLASSIFY_LIST_PAGE_" + categoryId,
                ClassifyListProtocol.class);
        // A cached page is shown without a network request. handleListData gets an empty
        // lastvisit, so it takes the first-page branch and saves the same page again.
        if (baseProtocol != null) {
            firstLoad = false;
            showContent();
            handleListData("", (ClassifyListProtocol) baseProtocol);
            ptrFrame.g();
        } else {
            loadData();
        }

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public RelativeLayout getContainer() {
        // Looked up on each call; BaseRefreshFragment's addRefreshView is the caller.
        return (RelativeLayout) findView(R.id.frag_classify_page);
    }

    @Override
    public void findViews() {
        firstLoad = true;
        pageNum = 0;
        ptrFrame = (PtrClassicFrameLayout) findView(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_classify_list_content);
        // Inflated with no parent; initViews hands it to headerAdapter.
        headView = View.inflate(getContext(), R.layout.frag_classify_head_view, null);
        headLinearLayout = (LinearLayout) headView.findViewById(R.id.lv_top_page_head);
        headRelativeLayout = (RelativeLayout) headView.findViewById(R.id.rv_top_page_head);

    }

    @Override
    public void initViews() {
        // Without arguments, categoryId stays null and the cache key becomes
        // CLASSIFY_LIST_PAGE_null.
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        RecyclerHoriaontalView recyclerHoriaontalView = (RecyclerHoriaontalView) headView.findViewById(R.id
                .recycler_view_toppage_item);
        recyclerHoriaontalView.setPtrFrameLayout(ptrFrame);
        topPageAdapter = new TopPageAdapter(getContext(), headView, this);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ClassifyAdapter(getContext());
        headerAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(headerAdapter);
        ptrFrame.setPtrHandler(ptrHandler);
        headerAdapter.a(headView);
        // Load-more starts disabled; handleListData turns it on once a page arrives, and only when
        // ptrFrame.q() is false.
        ptrFrame.setLoadMoreEnable(false);
        ptrFrame.setOnLoadMoreListener(loadMoreListener);
        ptrFrame.b(true);
        adapter.setItemClickListener(this);

        recyclerView.a(new ScrollListener(this));
        // Reload clicks on the refresh view come back to onReload.
        setReloadClick(this);
        stopRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_classify;
    }

    @Override
    public void initExtra() {

    }

    /**
     * Builds one exposure batch for the rows now on screen. The horizontal hot list adds items
     * under AREA_HOT only when firstPosition is 0 and hot items exist, and the grid adds items
     * under AREA_CONT. Nothing is logged if neither area got items. It runs after each handled
     * page and from onExposureCheck.
     */
    final void reportExposure() {
        if (protocol != null) {
            int firstPosition = gridLayoutManager.p();
            int lastPosition = gridLayoutManager.r();
            // A negative firstPosition or lastPosition skips reporting entirely.
            if (firstPosition >= 0 && lastPosition >= 0) {
                LogUtils.e(TAG, "------->first:" + firstPosition + ":last:" + lastPosition);

                List<ExpItemsInfo> lists = new ArrayList<>();
                if (firstPosition == 0 && protocol.getHotList() != null && protocol.getHotList().size() > 0) {
                    RecyclerView recyclerView = (RecyclerView) headView.findViewById(R.id
                            .recycler_view_toppage_item);
                    if (recyclerView != null) {
                        List<ItemInfo> infos;

                        // lists is still empty here, so this always creates the AREA_HOT entry.
                        ExpItemsInfo itemsInfo1 = findAreaInfo(lists, AreaConstants.AREA_HOT);
                        if (itemsInfo1 == null) {
                            AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.AREA_HOT);
                            infos = new ArrayList<>();
                            lists.add(new ExpItemsInfo(areaInfo, infos));

                        } else {
                            infos = itemsInfo1.getItemInfoList();
                        }
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstPosition2 = llm.p();
                        int lastPosition2 = llm.r();
                        // Returning here also skips the grid items below, so nothing is logged for
                        // this call.
                        if (firstPosition2 < 0 || lastPosition2 < 0) {
                            return;
                        }
                        LogUtils.e(TAG, "position2=======" + firstPosition2 + ":" + lastPosition2);
                        // Items are added only when the whole visible range lies inside the hot
                        // list. For example, positions 2 to 4 of a 5-item list log pos 3, 4 and 5
                        // with page size 5, while a lastPosition2 of 5 logs nothing.
                        if (firstPosition2 <= lastPosition2 && lastPosition2 < protocol.getHotList().size()) {
                            for (int i = firstPosition2; i <= lastPosition2; i++) {
                                ItemInfo itemInfo = new ItemInfo();
                                itemInfo.setReq_id(this.reqId);
                                itemInfo.setItem_id(protocol.getHotList().get(i).getContId());
                                //exp 1001表示内容ID
                                itemInfo.setItem_type_id("1001");
                                itemInfo.setItemPositionInfo(new ItemPositionInfo("" + protocol.getHotList()
                                        .size(), "" + (i + 1)));
                                infos.add(itemInfo);
                            }
                        }
                    }

                }
                // Grid position p is read as adapter item p - 1, and position 0 as item 0;
                // firstPosition 3 starts at item 2.
                int firstVisibleItem = firstPosition == 0 ? 0 : firstPosition - 1;
                // The loop stops before the smaller of lastPosition and d_(). With
                // lastPosition 7 and 10 items, i runs to 6; with lastPosition 12 and 10 items, i
                // runs to 9.
                for (int i = firstVisibleItem; i < (lastPosition < adapter.d_() ? lastPosition : adapter.d_());
                     i++) {
                    LogUtils.e(TAG, "position===" + i);
                    // Every pass finds the same AREA_CONT entry, so all grid items share the one
                    // ExpItemsInfo created on the first pass.
                    ExpItemsInfo itemsInfo1 = findAreaInfo(lists, AreaConstants.AREA_CONT);
                    List<ItemInfo> infos;
                    if (itemsInfo1 == null) {
                        AreaInfo areaInfo = new AreaInfo(reqId, AreaConstants.AREA_CONT);
                        infos = new ArrayList<>();
                        lists.add(new ExpItemsInfo(areaInfo, infos));
                    } else {
                        infos = itemsInfo1.getItemInfoList();
                    }
                    ListContInfo listContInfo = (ListContInfo) adapter.getItem(i);
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setReq_id(this.reqId);
                    itemInfo.setItem_id(listContInfo.getContId());
                    //exp 1001表示内容ID
                    itemInfo.setItem_type_id("1001");
                    // The page size comes from the last handled page's contList and pos from the
                    // adapter index; for example, i of 4 gives pos 5.
                    itemInfo.setItemPositionInfo(new ItemPositionInfo("" + protocol.getContList().size(), "" + (i +
                            1)));
                    infos.add(itemInfo);
                }
                if (lists.size() > 0) {
                    BehaviorLogger.logExposure(reqId,expId,ExpPage.CLASSIFY,lists);
                }
            }
        }
    }

    /**
     * A linear search by area id that returns the first match; it returns null for an empty list
     * or when nothing matches.
     */
    private ExpItemsInfo findAreaInfo(List<ExpItemsInfo> lists, String area) {
        if (lists.size() != 0) {
            for (ExpItemsInfo info : lists) {
                if (info.getAreaInfo().getArea_id().equals(area)) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }


    final void resetPaging() {

    }

    @Override
    public void onReload() {
        firstLoad = true;
        pageNum = 0;
        loadData();
    }

    public void loadData() {
        // Requests with an empty lastvisit and isLoadMore false, then hides the refresh view at
        // once without waiting for the reply.
        requestList(false, "", categoryId);
        stopRefresh();
    }

    final void clearRefreshState() {

    }

    /**
     * Only one request is kept: any earlier one is cancelled first. pageNum grows on every call,
     * and the reload path resets it first, so a reload sends 1.
     */
    public void requestList(final boolean isLoadMore, String lastvisit, String category) {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        pageNum++;
        requestTask = AuthorRequests.requestClassifyList(lastvisit, category, pageNum, new
                ListRequestCallback(this, lastvisit, isLoadMore));
    }

    private void showTopPage(List<ListContInfo> list) {
        // The header container is always shown. The inner hot row is shown only when the list has
        // items; otherwise it is GONE and takes no space.
        headRelativeLayout.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            headLinearLayout.setVisibility(View.VISIBLE);
            topPageAdapter.setRefresh(true);
            topPageAdapter.setData(list);
        } else {
            headLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records protocol, nextUrl and reqId, and starts a new expId with a page-enter log. For an
     * empty lastvisit it then caches the page, clears the adapter and rebuilds the header before
     * appending contList; a non-empty lastvisit appends to the items already shown.
     */
    private void handleListData(String lastvisit, ClassifyListProtocol protocol) {

        this.protocol = protocol;
        nextUrl = protocol.getNextUrl();
        expId=BehaviorLogger.createExpId(ExpPage.CLASSIFY);

        reqId = protocol.getReqId();
        BehaviorLogger.logPageEnter(protocol.getReqId(),expId, ExpPage.CLASSIFY);
        if (!ptrFrame.q()) {
            ptrFrame.setLoadMoreEnable(true);
        }
        // An empty or null nextUrl passes false to ptrFrame.c.
        if (!TextUtils.isEmpty(protocol.getNextUrl())) {
            ptrFrame.c(true);
        } else {
            ptrFrame.c(false);
        }
        //第一次加载显示头
        if (TextUtils.isEmpty(lastvisit)) {
            DataCache.save("CLASSIFY_LIST_PAGE_" + categoryId, protocol);
            adapter.clear();
            reqId = protocol.getReqId();
            showTopPage(protocol.getHotList());
        }
        for (ListContInfo listContInfo : protocol.getContList()) {
            adapter.addItem(listContInfo);
        }
        adapter.e_();
        // reportExposure reads protocol, set at the top of this method, so its counts come from
        // this page.
        reportExposure();
    }

    public void scrollToTop() {
        // Does nothing when the adapter is empty.
        if (adapter.d_() != 0) {
            if ((gridLayoutManager).e(gridLayoutManager.h
                    (0)) > 5) {
                recyclerView.a(5);
            }
            recyclerView.b(0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ListContInfo contInfo = (ListContInfo) adapter.getItem(position);
        AccountUtils.openDetail(getActivity(), contInfo, false, 1,
                new RectBean(view,
                        2), 2);
        String areaId = AreaConstants.AREA_CONT;
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setReq_id(reqId);
        itemInfo.setItem_id(contInfo.getContId());
        itemInfo.setItem_type_id("1001");
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo();
        itemPositionInfo.setArea_page_size(adapter.d_() + "");
        itemPositionInfo.setPos(position + 1 + "");
        itemInfo.setItemPositionInfo(itemPositionInfo);
        reportClick(areaId, itemInfo, "check_detail");
    }

    @Override
    public void onItemEvent(String s, Object o) {

    }

    @Override
    public void onContentClick(String name, Object obj, RectBean rectBean, int coverShowType, int index, int total) {
        ListContInfo contInfo = (ListContInfo) obj;
        AccountUtils.openDetail(getActivity(), contInfo, false, 1, rectBean, coverShowType);

        String areaId = AreaConstants.AREA_HOT;

        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setReq_id(reqId);
        itemInfo.setItem_id(contInfo.getContId());
        itemInfo.setItem_type_id("1001");
        ItemPositionInfo itemPositionInfo = new ItemPositionInfo();
        itemPositionInfo.setArea_page_size(total + "");
        itemPositionInfo.setPos(index + 1 + "");
        itemInfo.setItemPositionInfo(itemPositionInfo);
        reportClick(areaId, itemInfo, "check_detail");
    }

    @Override
    public void onItemSelected(int i, Object o) {

    }

    @Override
    public void onTopPageClick(MainTopPageItemBean bean) {

    }

    @Override
    public void onTopPageItemUpdate(MainTopPageItemBean bean) {

    }

    @Override
    public void onTopPageItemClick(int position, MainTopPageItemBean view) {

    }

    @Override
    public void onItemExposed(int total, Object contInfo) {

    }

    @Override
    public void onContentSelected(String contId) {

    }

    @Override
    public void onExposureCheck() {
        // Runs the same on-screen exposure report each time a caller asks for a check.
        reportExposure();
    }

    private void reportClick(String areaId, ItemInfo itemInfo, String actionId) {
        // Each click gets its own AreaInfo built from the current reqId, while expId is the one
        // from the last handled page.
        AreaInfo areaInfo = new AreaInfo(reqId, areaId);
        BehaviorLogger.logAction(reqId,expId,ExpPage.CLASSIFY,actionId,areaInfo,itemInfo);
    }



}
