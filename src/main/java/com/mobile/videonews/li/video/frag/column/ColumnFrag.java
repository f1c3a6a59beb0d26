/*
 * Shows one column's content in a two-span grid with pull-to-refresh and load-more, fetching pages
 * from the node-contents endpoint and caching the first page under a key built from node id and
 * sort. initData reads the arguments, wires the adapters and listeners, and shows any cached page
 * at once; lazyLoad then either posts a RetryTask or requests fresh data. showProtocol takes each
 * page and uses the `refreshing` flag to choose between replacing the list and appending to it.
 * When it replaces, the first item becomes the header card and the node info goes to a hosting
 * ColumnAty. exposeItems logs exposure for the visible positions, grouped by area and request id,
 * and setNextUrl turns load-more on or off from the returned next URL.
 */
package com.mobile.videonews.li.video.frag.column;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.act.column.ColumnAty;
import com.mobile.videonews.li.video.adapter.card.CardViewHolder;
import com.mobile.videonews.li.video.adapter.author.AuthorCardAdapter;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.frag.base.BaseViewPagerRefreshFragment;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.AuthorRequests;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnFrag extends BaseViewPagerRefreshFragment {
    RecyclerView recyclerView;

    AuthorCardAdapter adapter;

    private com.chanven.lib.cptr.b.a_2 wrapperAdapter;

    private GridLayoutManager layoutManager;

    PtrClassicFrameLayout refreshLayout;

    String pageTitle;
    String pageId;

    View headerView;

    private CardViewHolder headerViewHolder;

    private String nodeId;

    ColumnProtocol protocol;

    /**
     * Empty means there is no further page; setNextUrl keeps load-more in step with it.
     */
    String nextUrl = "";

    /**
     * True makes the next showProtocol replace the list and header; false makes it append. It
     * starts true, so the first response replaces whatever the cache showed.
     */
    boolean refreshing = true;

    ListContInfo headerInfo;

    /**
     * Part of the cache key. It also picks the exposure area: 0 logs under the default-sort area,
     * and any other value under the other-sort area.
     */
    int sort;
    private int translationY;
    /**
     * Set by initData when a cached page was found and shown; lazyLoad reads it to choose its
     * path.
     */
    private boolean hasCache;

    /**
     * The argument keys written here must match the ones initData reads back.
     */
    public static ColumnFrag newInstance(String nodeId, int translationY, int sort) {
        Bundle bundle = new Bundle();
        bundle.putString("nodeId", nodeId);
        bundle.putInt("sort", sort);
        bundle.putInt("refreshViewTranY", translationY);
        ColumnFrag fragment = new ColumnFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findView(R.id.rl_frag_rank_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_rank_list;
    }

    @Override
    public void lazyLoad() {
        // A cached page is already on screen, so instead of requesting at once a RetryTask is
        // posted 100 ms later on the refresh layout.
        if (hasCache) {
            refreshLayout.postDelayed(new RetryTask(this), 100);
        } else {
            // Set before the request so its answer replaces the cached items rather than appending
            // after them.
            refreshing = true;
            requestData("/clt/jsp/v2/getNodeConts.jsp");
        }
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public void onVisible() {
    }

    /**
     * Asks for the first page again; its answer replaces the grid and the column head.
     */
    public void reload() {
        refreshing = true;
        requestData("/clt/jsp/v2/getNodeConts.jsp");
    }

    public void scrollToTop() {
        if (adapter != null && adapter.getItemCount() != 0 && recyclerView.getLayoutManager() != null) {
            // When the first visible child is past position 5, the list first jumps to 5 so the
            // smooth scroll only animates a short distance. For example, from position 40 it jumps
            // to 5 and then glides to 0.
            if (recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0)) > 5) {
                recyclerView.scrollToPosition(5);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void bindViews() {
        // The header is inflated with no parent. showProtocol passes it to the wrapper adapter
        // only when a refreshed page has at least one item.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.li_v2_item_medium_card, null);
        headerViewHolder = new CardViewHolder(headerView, ScreenUtils.getScreenWidth());
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_rank_list_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_rank_list);
    }

    @Override
    public void initData() {
        // With no arguments, nodeId becomes empty, and sort and translationY keep their default of
        // 0.
        if (getArguments() != null) {
            nodeId = getArguments().getString("nodeId");
            sort = getArguments().getInt("sort");
            translationY = getArguments().getInt("refreshViewTranY");
        } else {
            nodeId = "";
        }

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setPtrHandler(new RefreshHandler(this));
        refreshLayout.b(true);
        adapter = new AuthorCardAdapter(getContext());
        // The recycler gets the wrapper, not the card adapter itself, so list positions include
        // the header slot, as exposeItems allows for.
        wrapperAdapter = new com.chanven.lib.cptr.b.a_2(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new LoadMoreHandler(this));
        wrapperAdapter.a(new ItemClickHandler(this));
        recyclerView.addOnScrollListener(new ScrollHandler(this));
        headerView.setOnClickListener(new HeaderClickHandler(this));
        setReloadClick(new ReloadHandler(this));
        refreshView.setTranslationY(translationY);

        // For nodeId "12" and sort 0 the key is "COLUMN_PAGE_12_0". showProtocol saves under the
        // same pattern, so the two must stay identical.
        BaseProtocol protocol = PageCache.load("COLUMN_PAGE_" + nodeId + "_" + sort, ColumnProtocol.class);
        if (protocol != null) {
            hasCache = true;
            refreshLayout.setVisibility(View.VISIBLE);
            // refreshing is still true here, so the cached page takes the replace path and is
            // saved back under the same key.
            showProtocol((ColumnProtocol) protocol);
        } else {
            hasCache = false;
            // Without a cache the list stays hidden and pull-to-refresh stays off until data
            // arrives.
            refreshLayout.setVisibility(View.GONE);
            setRefreshEnabled(false);
        }
        refreshLayout.setFootTopLineVisible(true);
    }

    @Override
    public void onPageSelected(int position) {
        translationY = position;
        if (refreshView != null) {
            refreshView.setTranslationY(translationY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still outstanding and drops the handle when the fragment goes away.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Only one request is tracked at a time; requestData cancels the previous one before starting
     * another.
     */
    private HttpRequestHandle request;

    void requestData(String function) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = AuthorRequests.getNodeConts(function, nodeId, sort, new ProtocolCallback(this));
    }

    void showProtocol(ColumnProtocol protocol) {
        if (refreshing) {
            adapter.clear();
            // Only replacing pages are cached, so the cache holds the first page for this node and
            // sort.
            PageCache.save("COLUMN_PAGE_" + nodeId + "_" + sort, protocol);
            // the first item is shown as the header card
            if (protocol.getContList().size() != 0) {
                wrapperAdapter.a(headerView);
                ListContInfo info = protocol.getContList().get(0);
                // Every item gets the response's reqId, which exposeItems uses to group items into
                // areas.
                info.setReqId(protocol.getReqId());
                setHeaderInfo(info);
            }
            // Starts at 1 because item 0 went to the header. For example, 11 items give one header
            // card and 10 grid cards.
            for (int i = 1; i < protocol.getContList().size(); i++) {
                protocol.getContList().get(i).setReqId(protocol.getReqId());
                adapter.add(protocol.getContList().get(i));
            }

            // Node info is bound only when the host activity is a ColumnAty.
            if (getActivity() instanceof ColumnAty) {
                protocol.getNodeInfo().setReqId(protocol.getReqId());
                ((ColumnAty) getActivity()).bindNodeInfo(protocol.getNodeInfo(), pageTitle);
            }
        } else {
            // Appended pages have no header, so every item, index 0 included, goes into the grid.
            for (int i = 0; i < protocol.getContList().size(); i++) {
                protocol.getContList().get(i).setReqId(protocol.getReqId());
                adapter.add(protocol.getContList().get(i));
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        showContent();
        checkEmpty(protocol);

        setNextUrl(protocol.getNextUrl());
        adapter.notifyDataSetChanged();
        refreshLayout.f();

        // After a replace, exposure waits on a LayoutHandler at the next global layout, because
        // visible positions only match the new items once they are laid out. Appends log straight
        // away.
        if (refreshing) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHandler(this));
        } else {
            exposeItems();
        }
    }

    /**
     * Does nothing unless the protocol field is set. It walks the layout manager's visible range,
     * which counts the header as position 0, and reports each item with the total as card count
     * plus one and a 1-based position. For example, with 20 grid cards and first=0, last=3, it
     * reports the header and cards 0–2 at positions "1"–"4" with total "21".
     */
    final void exposeItems() {
        LogUtils.e("jktag==column", "==00==");
        if (null != protocol) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            LogUtils.e("jktag==column", "==11==first==" + first);
            LogUtils.e("jktag==column", "==11==last==" + last);
            // RecyclerView returns -1 for both positions when nothing is visible, so nothing is
            // logged in that case.
            if (first >= 0 && last >= 0) {
                LogUtils.e("jktag==column", "==22==adapter.getItemCount()==" + adapter.getItemCount());
                List<ExpItemsInfo> expItemsInfos = new ArrayList<>();
                for (int i = first; i <= last; i++) {
                    // position 0 is the header card, the rest are shifted by one
                    if (i < adapter.getItemCount() + 1) {
                        ListContInfo info;
                        if (i == 0) {
                            info = headerInfo;
                        } else {
                            info = adapter.getItem(i - 1);
                        }
                        LogUtils.e("jktag==column", "==33==info==i==" + i + "==" + info.toString());
                        ExpItemsInfo eII = null;
                        if (sort == 0) {
                            eII = findAreaInfo(expItemsInfos, AreaConstants.COLUMN_DEFAULT_SORT_AREA, info.getReqId());
                        } else {
                            eII = findAreaInfo(expItemsInfos, AreaConstants.COLUMN_OTHER_SORT_AREA, info.getReqId());
                        }
                        List<ItemInfo> itemInfos;
                        // The first item with a new area and reqId pair opens a new group; later
                        // items with the same pair join that group's list.
                        if (eII == null) {
                            AreaInfo areaInfo;
                            if (sort == 0) {
                                areaInfo = new AreaInfo(info.getReqId(), AreaConstants.COLUMN_DEFAULT_SORT_AREA);
                            } else {
                                areaInfo = new AreaInfo(info.getReqId(), AreaConstants.COLUMN_OTHER_SORT_AREA);
                            }
                            itemInfos = new ArrayList<>();
                            expItemsInfos.add(new ExpItemsInfo(areaInfo, itemInfos));
                        } else {
                            itemInfos = eII.getItemInfoList();
                        }
                        itemInfos.add(new ItemInfo(info.getReqId(), info.getContId(), "1001", new ItemPositionInfo(adapter.getItemCount() + 1 + "", i + 1 + "")));
                    }
                }
                // Exposure is sent only once a header exists, that is, after a non-empty replacing
                // page.
                if (null != headerInfo)
                    LogUtils.e("jktag==column", "==exp==" + BehaviorLogger.logExposure(pageId, pageTitle, ExpPage.COLUMN, expItemsInfos));
            }
        }
    }

    /**
     * Linear search for a group whose request id and area id both match; returns null when none
     * does or the list is empty.
     */
    private ExpItemsInfo findAreaInfo(List<ExpItemsInfo> expItemsInfos, String area_id, String req_id) {
        if (expItemsInfos.size() != 0) {
            Iterator<ExpItemsInfo> iterator = expItemsInfos.iterator();
            while (iterator.hasNext()) {
                ExpItemsInfo expItemsInfo = iterator.next();
                if (expItemsInfo.getAreaInfo().getReq_id().equals(req_id) && expItemsInfo.getAreaInfo().getArea_id().equals(area_id)) {
                    return expItemsInfo;
                }
            }
        }
        return null;
    }

    public void checkEmpty(ColumnProtocol protocol) {
        // Empty only when the grid and this page both have nothing. A first page with one item
        // fills just the header, leaving the card count at 0 but the page size at 1, so it is not
        // treated as empty.
        if (adapter.getItemCount() == 0 && protocol.getContList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            showIcon(R.drawable.column_no_data, R.string.column_page_no_data);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * headerInfo is kept as well as bound, because exposeItems reports it for position 0.
     */
    private void setHeaderInfo(ListContInfo headerInfo) {
        this.headerInfo = headerInfo;
        headerViewHolder.bind(this.headerInfo);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // A null or empty next URL turns load-more off; any other value turns it back on.
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }
}
