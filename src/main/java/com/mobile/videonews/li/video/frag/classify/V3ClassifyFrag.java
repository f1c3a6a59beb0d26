/*
 * Shows one category's content as a two-column grid with pull-to-refresh and load-more. Pages are
 * requested through ClassifyRequester, and handleListResult turns each result into V3ClassifyBean
 * rows. A first page rebuilds the list as a header, hot items and two tag rows; later pages only
 * append content rows. The first page is cached in ProtocolCache under the category id, so
 * onEnterFragment can render it without a request. Clicks and visible rows are reported through
 * ExposureReporter using reqId and pvId, which every result replaces, with positions taken from
 * pageIndex or from each row's own log position.
 */
package com.mobile.videonews.li.video.frag.classify;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.list.ListHost;
import com.mobile.videonews.li.sdk.log.AppLog;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.data.ProtocolCache;
import com.mobile.videonews.li.video.act.ranklist.RankListAty;
import com.mobile.videonews.li.video.adapter.classify.ClassifyAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.V3ClassifyBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureConfig;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.utils.CommentUtils;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.util.ArrayList;
import java.util.List;

public class V3ClassifyFrag extends BaseViewPagerRefreshFragment implements ListHost.HostListener, LiRefreshView.RefreshListener {

    /**
     * Comes from the categoryId argument; it keys both the page cache and every request.
     */
    String categoryId;
    private String reqId;
    private String pvId;
    /**
     * Incremented by every request, including first pages and refreshes, and reset only in
     * initViews; the hot-item position math reads it.
     */
    private int pageIndex;
    /**
     * Zero after a first page, and increased by one for each appended page.
     */
    private int pageOffset;
    PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ClassifyAdapter adapter;
    RecyclerAdapterWithHF wrapperAdapter;
    /**
     * True after initViews or a refresh and false once a cached page is shown; in this class it is
     * only written and logged.
     */
    boolean firstLoad;
    /**
     * Next-page URL from the latest result; empty or null when there is no further page.
     */
    String nextUrl;
    private RequestHandle request;
    private ClassifyListProtocol protocol;
    private com.chanven.lib.cptr.e_2 refreshHandler = new RefreshHandler(this);
    private OnLoadMoreListener loadMoreHandler = new LoadMoreHandler(this);
    private CategoryInfo categoryInfo;

    /**
     * Dispatches on the clicked view's id: rank list, tag-row toggle, single tag, or otherwise the
     * content row at position.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.lv_hot_right) {//排行榜
            reportItemClick(reqId, AreaConstants.AREA_RANK_LIST, null, null);
            Intent intent = new Intent(getActivity(), RankListAty.class);
            intent.putExtra("categoryId", categoryId);
            startActivity(intent);
        } else if (v.getId() == R.id.rv_new_tag_open) {
            // The toggle flips the open state of the bean one position below the clicked one, and
            // only that row is redrawn.
            V3ClassifyBean classifyListInfo = (V3ClassifyBean) adapter.getItem(position + 1);
            classifyListInfo.setTagOpen(!classifyListInfo.isTagOpen());
            adapter.refreshItem(position + 1);
        } else if (v.getId() == R.id.tv_classify_tag || v.getId() == R.id.tv_classify_tag1 || v.getId() == R.id.tv_classify_tag2) {
            // The tag view's tag holds the tag id; it is reported with item type 1002 and then the
            // tag page is opened.
            String id = v.getTag().toString();
            ItemInfo item = new ItemInfo();
            item.setReq_id(reqId);
            item.setItem_id(id);
            item.setItem_type_id("1002");
            reportItemClick(reqId, AreaConstants.AREA_TAG, item, "check_list");
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTagId(id);
            CommentUtils.openTag(getActivity(), tagInfo, false);
        } else {
            V3ClassifyBean classifyListInfo = (V3ClassifyBean) adapter.getItem(position);
            // Only hot (3) and content (4) rows react; header and tag rows fall through with no
            // action.
            if (classifyListInfo.getHeadType() == 3 || classifyListInfo.getHeadType() == 4) {
                int size = 12;
                String areaId = AreaConstants.AREA_HOT_ITEM;
                //热门
                int pos = pageIndex > 0 ? pageIndex - 1 : 0;
                pos = (pos % 3) * 4 + position;
                //流内
                if (classifyListInfo.getHeadType() == 4) {
                    areaId = AreaConstants.AREA_CONT_ITEM;
                    size = classifyListInfo.getLogCount();
                    pos = classifyListInfo.getLogPosition();
                }

                ItemInfo item = new ItemInfo();
                item.setReq_id(classifyListInfo.getInfo().getReqId());
                item.setItem_id(classifyListInfo.getInfo().getContId());
                item.setItem_type_id("1001");
                ItemPositionInfo positionInfo = new ItemPositionInfo();
                positionInfo.setArea_page_size((size + ""));
                // The pre-increment makes the reported position one-based.
                positionInfo.setPos((++pos) + "");
                item.setItemPositionInfo(positionInfo);
                reportItemClick(classifyListInfo.getInfo().getReqId(), areaId, item, "check_detail");
                CommentUtils.openItem(getActivity(), classifyListInfo.getInfo(), false, 1, new RectBean(v, 2), 2);
            }
        }
    }

    /**
     * Builds the area from the given request id and sends a classify-type click under the current
     * pvId; item may be null, as for the rank list.
     */
    private void reportItemClick(String reqId, String areaId, ItemInfo item, String action1) {
        AreaInfo areaInfo = new AreaInfo(reqId, areaId);
        ExposureReporter.reportClick(reqId, pvId, ExposureConfig.CLASSIFY_TYPE, action1, areaInfo, item);
    }

    public static V3ClassifyFrag newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        V3ClassifyFrag fragment = new V3ClassifyFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When a cached first page exists for this category, it is shown at once with show set, so its
     * exposure waits for layout. Otherwise a fresh first-page request starts. The cached path does
     * not advance pageIndex.
     */
    @Override
    public void onEnterFragment() {
        AppLog.e(TAG, "enterFragmentFirst :" + firstLoad);
        BaseProtocol protocol = ProtocolCache.get("V3_CLASSIFY_LIST_PAGE_" + categoryId, ClassifyListProtocol.class);
        if (protocol == null) {
            loadData();
        } else {
            firstLoad = false;
            hideLoadingView();
            // The empty URL makes handleListResult treat the cached data as a first page and
            // rebuild the list.
            handleListResult("", (ClassifyListProtocol) protocol, true);
        }

    }

    @Override
    public void onLeaveFragment() {
    }


    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findView(R.id.rv_activity_main);
    }

    @Override
    public void initViews() {
        firstLoad = true;
        pageIndex = 0;
        pageOffset = 0;
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_classify_list_content);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        // A page-view id exists before any result arrives; handleListResult replaces it with each
        // result.
        pvId = ExposureReporter.generatePvId(ExposureConfig.CLASSIFY_TYPE);

        // Two columns; SpanSizeHandler decides how many of them each row spans.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyAdapter(getContext());
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        refreshLayout.setPtrHandler(refreshHandler);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(loadMoreHandler);
        refreshLayout.b(true);
        adapter.setListener(this);
        // Turns off RecyclerView's change animation, so single-row refreshes such as the tag
        // toggle redraw without it.
        recyclerView.getItemAnimator().setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new ScrollHandler(this));

        layoutManager.setSpanSizeLookup(new SpanSizeHandler(this));

        setOnRefreshListener(this);
        showLoadingView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_classify_v3;
    }

    @Override
    public void onDestroyViewProcess() {

    }

    /**
     * Pull-to-refresh restarts from the first page, while pageIndex keeps counting up.
     */
    @Override
    public void onRefresh() {
        firstLoad = true;
        loadData();
    }

    /**
     * An empty URL asks for a first page, and show=false is handed to the request callback.
     */
    public void loadData() {
        requestList(false, "", categoryId);
        showLoadingView();
    }

    /**
     * Both reports use whatever reqId and pvId are current; reqId is null until a result has been
     * handled.
     */
    final void reportEnter() {
        ExposureReporter.reportEnter(reqId, pvId, ExposureConfig.CLASSIFY_TYPE);
    }

    final void reportExit() {
        ExposureReporter.reportExit(reqId, pvId, ExposureConfig.CLASSIFY_TYPE);
    }

    /**
     * Cancels any pending request so that at most one is tracked, then counts pageIndex up before
     * asking for the page. The callback keeps this call's URL and show flag.
     */
    public void requestList(final boolean show, String nextUrl, final String categoryId) {

        if (null != request) {
            request.cancel();
            request = null;
        }
        pageIndex++;

        request = ClassifyRequester.requestClassify(nextUrl, categoryId, pageIndex, new RequestCallback(this, nextUrl, show));
    }

    /**
     * The nextUrl parameter is the URL this result was requested with, not the one for the
     * following page; empty means first page.
     */
    private void handleListResult(final String nextUrl, final ClassifyListProtocol result, final boolean show) {
        protocol = result;
        this.nextUrl = result.getNextUrl();
        // A fresh pvId per result, so each page's exposures go under a new page view.
        pvId = ExposureReporter.generatePvId(ExposureConfig.CLASSIFY_TYPE);
        reqId = result.getReqId();
        ExposureReporter.reportReqId(result.getReqId(), pvId, ExposureConfig.CLASSIFY_TYPE);
        if (!refreshLayout.q()) {
            refreshLayout.setLoadMoreEnable(true);
        }
        if (!TextUtils.isEmpty(result.getNextUrl())) {
            refreshLayout.c(true);
        } else {
            refreshLayout.c(false);
        }
        // For a first page this resets pageOffset, caches the result for onEnterFragment, and
        // rebuilds the list as header, hot items and then the two tag rows.
        if (TextUtils.isEmpty(nextUrl)) {
            pageOffset = 0;
            ProtocolCache.put("V3_CLASSIFY_LIST_PAGE_" + categoryId, result);
            categoryInfo = result.getCategoryInfo();
            adapter.clear();
            reqId = result.getReqId();
            V3ClassifyBean header = new V3ClassifyBean();
            header.setHeadType(0);
            adapter.addItem(header);
            for (int i = 0; i < result.getHotList().size(); i++) {
                ListContInfo liveInfo = (ListContInfo) result.getHotList().get(i);
                V3ClassifyBean classifyListInfo = new V3ClassifyBean();
                classifyListInfo.setHeadType(3);
                classifyListInfo.setInfo(liveInfo);
                // Hot items alternate arrow 0 and 1 by their index in the hot list.
                if (i % 2 == 0) {
                    classifyListInfo.setArrow(0);
                } else {
                    classifyListInfo.setArrow(1);
                }
                adapter.addItem(classifyListInfo);
            }

            // The two tag rows, types 1 and 2, share the hot tag list and are added only when
            // content rows follow.
            if (result.getContList().size() > 0) {
                V3ClassifyBean classifyListInfo = new V3ClassifyBean();
                classifyListInfo.setHeadType(1);
                classifyListInfo.setHotTagList(result.getHotTagList());
                adapter.addItem(classifyListInfo);

                classifyListInfo = new V3ClassifyBean();
                classifyListInfo.setHeadType(2);
                classifyListInfo.setHotTagList(result.getHotTagList());
                adapter.addItem(classifyListInfo);
            }
        } else {
            pageOffset++;
        }

        // Counting the content rows already in the list lets arrow parity run on across pages:
        // with 5 existing rows, the new page's first item gets (5 + 0) % 2 = 1.
        int size = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            V3ClassifyBean item = (V3ClassifyBean) adapter.getItem(i);
            if (item.getHeadType() == 4) {
                size++;
            }
        }

        for (int i = 0; i < result.getContList().size(); i++) {
            ListContInfo info = (ListContInfo) result.getContList().get(i);
            V3ClassifyBean classifyInfo = new V3ClassifyBean();
            classifyInfo.setHeadType(4);
            classifyInfo.setInfo(info);
            // Log position and count are per page, so reported content positions restart at 1 on
            // every appended page.
            classifyInfo.setLogPosition(i);
            classifyInfo.setLogCount(result.getContList().size());
            if ((size + i) % 2 == 0) {
                classifyInfo.setArrow(0);
            } else {
                classifyInfo.setArrow(1);
            }
            adapter.addItem(classifyInfo);
        }

        adapter.refreshData();
        // With show set, exposure is reported from a global-layout listener instead of right away.
        if (show) {
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        } else {
            reportVisibleItems();
        }


    }

    /**
     * From further down than row 5, it first jumps to row 5 so the smooth scroll only covers a few
     * rows; an empty list is left alone.
     */
    public void scrollToTop() {
        if (adapter.getItemCount() == 0) {
            return;
        }

        int pos = layoutManager.getPosition(layoutManager.getChildAt(0));

        if (pos > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Does nothing before a first result is stored, or while no row is visible (positions -1).
     */
    final void reportVisibleItems() {
        if (protocol != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first >= 0 && last >= 0) {
                AppLog.e(TAG, "------->first:" + first + ":last:" + last + ":" + (last < adapter.getItemCount() ? last : adapter.getItemCount() - 1));
                List<ExpItemsInfo> expItemsInfoList = new ArrayList<>();

                // last is clamped to itemCount - 1; for example, visible rows 3..9 in a list of 8
                // items report rows 3..7.
                for (; first <= (last < adapter.getItemCount() ? last : adapter.getItemCount() - 1); first++) {
                    V3ClassifyBean classifyListInfo = (V3ClassifyBean) adapter.getItem(first);
                    if (classifyListInfo.getHeadType() == 3 || classifyListInfo.getHeadType() == 4) {
                        int size = 12;
                        String areaId = AreaConstants.AREA_HOT_ITEM;
                        int pos = pageIndex > 0 ? pageIndex - 1 : 0;
                        pos = (pos % 3) * 4 + first;
                        if (classifyListInfo.getHeadType() == 4) {
                            areaId = AreaConstants.AREA_CONT_ITEM;
                            size = classifyListInfo.getLogCount();
                            pos = classifyListInfo.getLogPosition();
                        }

                        // Items are grouped by area, with one ExpItemsInfo per area id created the
                        // first time that id appears, so hot and content rows end up in separate
                        // groups.
                        ExpItemsInfo expItemsInfo = findExpItem(expItemsInfoList, areaId);
                        List<ItemInfo> list = null;
                        ExpItemsInfo itemsInfo = null;
                        if (expItemsInfo == null) {
                            AreaInfo areaInfo = new AreaInfo(reqId, areaId);
                            list = new ArrayList<>();
                            itemsInfo = new ExpItemsInfo(areaInfo, list);
                            expItemsInfoList.add(itemsInfo);
                        } else {
                            list = expItemsInfo.getItemInfoList();
                        }
                        ItemInfo item = new ItemInfo();
                        item.setReq_id(classifyListInfo.getInfo().getReqId());
                        item.setItem_id(classifyListInfo.getInfo().getContId());
                        item.setItem_type_id("1001");
                        ItemPositionInfo positionInfo = new ItemPositionInfo(size + "", (++pos) + "");
                        item.setItemPositionInfo(positionInfo);
                        list.add(item);
                    }
                }
                // All groups go out in one report, even when no hot or content row was visible.
                ExposureReporter.reportExposure(reqId, pvId, ExposureConfig.CLASSIFY_TYPE, expItemsInfoList);
            }

        }
    }


    /**
     * Linear search that returns the first group whose area id equals areaId, or null when there
     * is none.
     */
    private ExpItemsInfo findExpItem(List<ExpItemsInfo> expItemsInfoList, String areaId) {
        if (expItemsInfoList.size() == 0) {
            return null;
        }
        for (ExpItemsInfo info : expItemsInfoList) {
            if (info.getAreaInfo().getArea_id().equals(areaId)) {
                return info;
            }
        }
        return null;
    }
}
