/*
 * Builds a column's home page from ColumnHomeProtocol as a single-column list of typed rows, and
 * reports clicks and visible items for exposure statistics. initData binds any protocol cached
 * under a node id and sort key. onLazyLoad then posts a delayed runnable over cached data or
 * requests the first page, and requestList cancels any request still held first. bindProtocol
 * flattens each protocol through buildItems into contentList in this order: top items, paired hot
 * items under a title row, hot posts, each album's header with its paired items, and an end row
 * when there is no next page. isRefresh chooses between replacing and appending rows, and also
 * whether exposure waits for layout or is reported at once.
 */
package com.mobile.videonews.li.video.frag.column;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.log.AppLog;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.column.ColumnAty;
import com.mobile.videonews.li.video.adapter.column.ColumnHomeAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.cache.ProtocolCache;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.listener.OnContClickListener;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnHomeContInfo;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnHomeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureConfig;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.util.CommentUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnHomeFrag extends BaseViewPagerRefreshFragment implements OnContClickListener {
    String nextUrl = "";

    RecyclerView recyclerView;
    ColumnHomeAdapter adapter;
    private com.chanven.lib.cptr.b.a_2 wrapperAdapter;
    PtrClassicFrameLayout refreshLayout;

    /**
     * True makes bindProtocol clear the adapter, cache the protocol, update ColumnAty and defer
     * exposure to a layout listener; false appends rows and reports exposure immediately.
     */
    boolean isRefresh = true;
    private boolean hasCachedData;
    private LinearLayoutManager layoutManager;
    private int sort;
    private int refreshViewTranY;
    private RequestHandle request;
    private String nodeId;
    /**
     * Holds the rows for one protocol only; bindProtocol clears it on every bind, so it never
     * holds earlier pages.
     */
    private List<ColumnHomeContInfo> contentList;

    /**
     * reportExposure does nothing while this is null; bindProtocol does not set it.
     */
    ColumnHomeProtocol lastProtocol;
    /**
     * Request id and trace id of the latest bind, used by the click and exposure reports.
     */
    String reqId;
    String traceId;

    public static ColumnHomeFrag newInstance(String nodeId, int tranY, int sort) {
        Bundle bundle = new Bundle();
        bundle.putString("nodeId", nodeId);
        bundle.putInt("sort", sort);
        bundle.putInt("refreshViewTranY", tranY);
        ColumnHomeFrag frag = new ColumnHomeFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_rank_list;
    }

    @Override
    public void onLazyLoad() {
        // When cached data is already bound, the delayed runnable is posted instead of a request;
        // otherwise the first page is requested as a refresh.
        if (hasCachedData) {
            refreshLayout.postDelayed(new ColumnHomeLoadRunnable(this), 100);
        } else {
            isRefresh = true;
            requestList("/clt/jsp/v3/nodeHome.jsp");
        }

    }

    @Override
    public void onPageInvisible() {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public RelativeLayout getContentLayout() {
        return (RelativeLayout) findView(R.id.rl_frag_rank_list);
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_rank_list_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_rank_list);
        // Created here so the list exists before initData may bind cached data into it.
        contentList = new ArrayList<>();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            nodeId = getArguments().getString("nodeId");
            sort = getArguments().getInt("sort");
            refreshViewTranY = getArguments().getInt("refreshViewTranY");
        } else {
            nodeId = "";
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setPtrHandler(new ColumnHomePtrHandler(this));
        refreshLayout.b(true);
        adapter = new ColumnHomeAdapter();
        adapter.setOnContClickListener(this);
        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new ColumnHomeLoadMoreListener(this));

        adapter.setOnItemClickListener(new ColumnHomeItemListener(this));
        recyclerView.addOnScrollListener(new ColumnHomeScrollListener(this));

        setOnReloadListener(new ColumnHomeReloadListener(this));
        refreshView.setTranslationY(refreshViewTranY);
        // This uses its own "COLUMN_HOME_PAGE_" + nodeId + "_" + sort key, separate from
        // ColumnCommentFrag, read here as ColumnHomeProtocol.
        BaseProtocol cache = ProtocolCache.get("COLUMN_HOME_PAGE_" + nodeId + "_" + sort, ColumnHomeProtocol.class);

        // A cached protocol is bound at once, and hasCachedData then makes onLazyLoad skip the
        // network request.
        if (cache != null) {
            hasCachedData = true;
            refreshLayout.setVisibility(View.VISIBLE);
            bindProtocol((ColumnHomeProtocol) cache);
        } else {
            hasCachedData = false;
            refreshLayout.setVisibility(View.GONE);
            showLoadingView(false);
        }
    }

    private void requestList(final String url) {
        // Cancelling the previous request first means the fragment holds only one request handle
        // at a time.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ClassifyRequester.requestNodeHome(url,
                nodeId,
                new ColumnHomeRequestCallback(this));
    }

    /**
     * 填充数据
     */
    private void bindProtocol(ColumnHomeProtocol protocol) {
        reqId = protocol.getReqId();
        traceId = ExposureReporter.newTraceId(ExposureConfig.PAGE_COLUMN);
        ExposureReporter.reportPageView(protocol.getReqId(), traceId, ExposureConfig.PAGE_COLUMN);
        if (isRefresh) {
            adapter.clear();
            ProtocolCache.put("COLUMN_HOME_PAGE_" + nodeId + "_" + sort, protocol);
            if (getActivity() instanceof ColumnAty) {
                ((ColumnAty) getActivity()).setNodeInfo(protocol.getNodeInfo(), traceId);
            }
        }
        // contentList is rebuilt from this protocol alone, while the adapter keeps earlier rows
        // unless isRefresh cleared them, so appended pages add only their own rows.
        contentList.clear();
        buildItems(protocol);
        for (int i = 0, n = contentList.size(); i < n; i++) {
            ColumnHomeContInfo info = contentList.get(i);
            adapter.addItem(info);
        }
        refreshLayout.setVisibility(View.VISIBLE);
        hideStatusView();
        updateEmptyView(protocol);
        updateNextUrl(protocol.getNextUrl());
        adapter.notifyDataChanged();
        refreshLayout.f();
        // After a refresh the new rows are laid out later, so exposure is left to
        // ColumnHomeLayoutListener; appended pages are reported straight away.
        if (isRefresh) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnHomeLayoutListener(this));
        } else {
            reportExposure();
        }
    }

    /**
     * Produces rows in a fixed order: one type 1 row per top item; one type 2 title row, then type
     * 6 rows of two hot items each; one type 3 row per hot post; a type 4 header per album with
     * its type 6 rows; and finally a type 5 end row.
     */
    private void buildItems(ColumnHomeProtocol protocol) {
        for (int i = 0, n = protocol.getTopContList().size(); i < n; i++) {
            ColumnHomeContInfo info = new ColumnHomeContInfo();
            info.invalidate();
            info.setItemType(1);
            info.setFirstInfo(protocol.getTopContList().get(i));
            // Only the last top item is marked as the bottom row.
            if (i == protocol.getTopContList().size() - 1) {
                info.setBottom(true);
            } else {
                info.setBottom(false);
            }
            contentList.add(info);
        }
        // The loop steps by two to pair items. With 5 hot items, i runs 0, 2 and 4, giving rows
        // (0,1), (2,3) and (4), and the last row has no second item.
        for (int i = 0, n = protocol.getHotContList().size(); i < n; i = i + 2) {
            // The title row is added once, and only when the hot list is non-empty.
            if (i == 0) {
                ColumnHomeContInfo title = new ColumnHomeContInfo();
                title.invalidate();
                title.setItemType(2);
                title.setTileName("最热");
                contentList.add(title);
            }
            ColumnHomeContInfo info = new ColumnHomeContInfo();
            info.invalidate();
            info.setItemType(6);
            info.setFirstInfo(protocol.getHotContList().get(i));
            if (i + 1 < protocol.getHotContList().size()) {
                info.setSecondInfo(protocol.getHotContList().get(i + 1));
            }
            // Marks the row that holds the last item. With 5 items only i = 4 matches size-1, and
            // with 4 items i = 2 matches size-2.
            if (i == protocol.getHotContList().size() - 1 || i == protocol.getHotContList().size() - 2) {
                info.setBottom(true);
            } else {
                info.setBottom(false);
            }
            contentList.add(info);
        }
        for (int i = 0, n = protocol.getHotPostList().size(); i < n; i++) {
            ColumnHomeContInfo info = new ColumnHomeContInfo();
            info.invalidate();
            info.setItemType(3);
            info.setPostInfo(
                    protocol.getHotPostList().get(i));
            contentList.add(info);
        }
        for (int j = 0; j < protocol.getAlbumList().size(); j++) {
            ColumnHomeContInfo title = new ColumnHomeContInfo();
            title.invalidate();
            title.setItemType(4);
            title.setTileName(protocol.getAlbumList().get(j).getName());
            title.setAlbumId(protocol.getAlbumList().get(j).getAlbumId());
            title.setName(protocol.getAlbumList().get(j).getName());
            // The album header's more flag turns on at four or more items, so 4 items give true
            // and 3 give false.
            if (protocol.getAlbumList().get(j).getContList().size() >= 4) {
                title.setMoreVisibile(true);
            } else {
                title.setMoreVisibile(false);
            }
            contentList.add(title);
            for (int i = 0, n = protocol.getAlbumList().get(j).getContList().size(); i < n; i = i + 2) {
                ColumnHomeContInfo info = new ColumnHomeContInfo();
                info.invalidate();
                info.setItemType(6);
                info.setFirstInfo(protocol.getAlbumList().get(j).getContList().get(i));
                if (i + 1 < protocol.getAlbumList().get(j).getContList().size()) {
                    info.setSecondInfo(protocol.getAlbumList().get(j).getContList().get(i + 1));
                }
                if (i == protocol.getAlbumList().get(j).getContList().size() - 1 || i == protocol.getAlbumList().get(j).getContList().size() - 2) {
                    info.setBottom(true);
                } else {
                    info.setBottom(false);
                }
                contentList.add(info);
            }
        }
        // The type 5 end row is added only when rows were built and the response has no next page.
        // Because this runs on every bind, a final appended page also gets one.
        if (contentList.size() != 0) {
            if (TextUtils.isEmpty(protocol.getNextUrl())) {
                ColumnHomeContInfo info = new ColumnHomeContInfo();
                info.invalidate();
                info.setItemType(5);
                contentList.add(info);
            }
        }
    }

    /**
     * 列表与置顶内容都为空时显示空页面
     */
    public void updateEmptyView(ColumnHomeProtocol protocol) {
        // Empty means the adapter holds nothing and no top items came. Because this runs after the
        // rows were added, any built row keeps the list visible.
        if (adapter.getItemCount() == 0 && protocol.getTopContList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showEmptyView(R.drawable.column_no_data,
                    R.string.column_page_no_data
              );
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // Returns without scrolling when the adapter or layout manager is null or the list is
        // empty. A first row past position 5 is jumped to 5 first, so the smooth scroll to 0
        // starts near the top.
        if (null != adapter && adapter.getItemCount() != 0&&recyclerView.getLayoutManager()!=null) {
            if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager()
                    .getChildAt(0)) > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setRefreshViewTranY(int dy) {
        this.refreshViewTranY = dy;
        if (null != refreshView) {
            refreshView.setTranslationY(dy);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    /**
     * 设置加载更多标志，并控制加载更多的有无
     */
    public void updateNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // A null or empty next address turns load-more off and hides its view; otherwise both are
        // turned on.
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
            refreshLayout.setLoadMoreVisible(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
            refreshLayout.setLoadMoreVisible(true);
        }
    }

    @Override
    public void onContClick(int itemType, RectBean rectBean, ListContInfo contInfo) {
        // Each click is reported with the item's own request id and the trace id of the latest
        // bind. Only types 1 and 6 then open the detail page, passing 0 or 2 as the last argument;
        // other types are only reported.
        AreaInfo areaInfo = new AreaInfo(contInfo.getReqId(), AreaConstants.AREA_COLUMN_HOME);
        ExposureReporter.reportClick(contInfo.getReqId(),
                traceId,
                ExposureConfig.PAGE_COLUMN,
                "check_detail",
                areaInfo,
                new ItemInfo(contInfo.getReqId(), contInfo.getContId(), "1001", null));
        if (itemType == 1) {
            CommentUtils.startContDetail(getActivity(), contInfo, false, 1, rectBean,0);
        } else if (itemType == 6) {
            CommentUtils.startContDetail(getActivity(), contInfo, false, 1, rectBean,2);
        }
    }
    /**
     * Groups the items in the currently visible positions into ExpItemsInfo entries, sends them in
     * one exposure report and logs the result.
     */
    final void reportExposure() {
        if (lastProtocol != null) {
            // The layout manager returns -1 (RecyclerView.NO_POSITION) when no item is visible,
            // and the check below filters that out.
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            if (startPosition >= 0 && endPosition >= 0) {
                List<ExpItemsInfo> itemsInfoList = new ArrayList<>();
                // Walks from the first to the last visible position, stopping at the adapter's
                // item count. Title, album header and end rows (types 2, 4 and 5) add nothing.
                while (startPosition <= endPosition && startPosition < adapter.getItemCount()) {
                    ColumnHomeContInfo contInfo = (ColumnHomeContInfo) adapter.getItem(startPosition);
                    ListContInfo one = contInfo.getFirstInfo();
                    ListContInfo two = contInfo.getSecondInfo();
                    PostInfo postInfo = contInfo.getPostInfo();
                    if (contInfo.getItemType() == 1) {
                        addExposure(itemsInfoList, one);
                    } else if (contInfo.getItemType() == 6) {
                        addExposure(itemsInfoList, one);
                        // A paired row has no second item when its source list had an odd count.
                        if (two != null) {
                            addExposure(itemsInfoList, two);
                        }
                    } else if (contInfo.getItemType() == 3) {
                        // Hot posts use the same grouping as addExposure, but with the post id and
                        // the post's own count and position fields.
                        ExpItemsInfo expItemsInfo = findExposureItem(itemsInfoList, AreaConstants.AREA_COLUMN_HOME, postInfo.getReqId());
                        List<ItemInfo> itemInfos;
                        if (expItemsInfo == null) {
                            AreaInfo areaInfo = new AreaInfo(postInfo.getReqId(), AreaConstants.AREA_COLUMN_HOME);
                            itemInfos = new ArrayList<>();
                            itemsInfoList.add(new ExpItemsInfo(areaInfo, itemInfos));
                        } else {
                            itemInfos = expItemsInfo.getItemInfoList();
                        }
                        itemInfos.add(new ItemInfo(postInfo.getReqId(), postInfo.getPostId(), "1001", new ItemPositionInfo(postInfo.getLogCount() + "", postInfo.getLogPosition() + "")));
                    }
                    startPosition++;
                }
                AppLog.e("jktag==column=home==", "==exp==" + ExposureReporter.reportExposure(reqId, traceId, ExposureConfig.PAGE_COLUMN, itemsInfoList));
            }
        }
    }

    /**
     * Appends one item to the group whose area is the column home area and whose request id
     * matches the item's, creating that group when none exists. For example, two visible items
     * with request id r1 end up in one group with two ItemInfo entries.
     */
    private void addExposure(List<ExpItemsInfo> itemsInfoList, ListContInfo one) {
        ExpItemsInfo expItemsInfo = findExposureItem(itemsInfoList, AreaConstants.AREA_COLUMN_HOME, one.getReqId());
        List<ItemInfo> itemInfos;
        if (expItemsInfo == null) {
            AreaInfo areaInfo = new AreaInfo(one.getReqId(), AreaConstants.AREA_COLUMN_HOME);
            itemInfos = new ArrayList<>();
            itemsInfoList.add(new ExpItemsInfo(areaInfo, itemInfos));
        } else {
            itemInfos = expItemsInfo.getItemInfoList();
        }
        // Log count and position are turned into strings for ItemPositionInfo.
        itemInfos.add(new ItemInfo(one.getReqId(), one.getContId(), "1001", new ItemPositionInfo(one.getLogCount() + "", one.getLogPosition() + "")));
    }

    /**
     * Linear search that returns the first group whose area info matches both the request id and
     * the area id, or null if none does; an empty list returns null at once.
     */
    private ExpItemsInfo findExposureItem(List<ExpItemsInfo> itemsInfoList, String areaId, String reqId) {
        if (itemsInfoList.size() != 0) {
            for (ExpItemsInfo itemsInfo : itemsInfoList) {
                if (itemsInfo.getAreaInfo().getReq_id().equals(reqId) && itemsInfo.getAreaInfo().getArea_id().equals(areaId)) {
                    return itemsInfo;
                }
            }
        }
        return null;
    }
}
