/*
 * Shows a ranked list in a two-column grid whose first returned item is pulled out into a
 * full-width header card, with the remaining items in the grid adapter. Views are looked up in
 * initListeners and then wired in initData, which dereferences them, so initListeners has to run
 * first. Pages are requested through RankListPresenter.setLoading, and results come back through
 * onListData or onUrlResult. The shared layoutManager, adapter and headerInfo are then read by
 * reportExposure after each page and whenever scrolling stops, with list position 0 standing for
 * the header.
 */
package com.mobile.videonews.li.video.frag.ranklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.e_2;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.adapter.ranklist.RankListAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.controller.RankListPresenter;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class RankListFrag extends BaseViewPagerFragment {

    /**
     * 分类 ID
     */
    private String categoryId;

    private RecyclerView recyclerView;
    private RankListAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;
    private GridLayoutManager layoutManager;

    private PtrClassicFrameLayout refreshLayout;

    private RankListPresenter controller;

    private ListContInfo headerInfo;
    private MediumCardHolder headerCardHolder;
    private View headerView;

    /**
     * 自动刷新
     */
    private boolean autoRefresh;
    /**
     * 是否自动的刷新会在第一页执行
     */
    private boolean autoRefreshPending = true;


    /**
     * The category ID travels in the arguments Bundle under "categoryId" and is read back in
     * initData; it stays null if no arguments were set.
     */
    public static RankListFrag newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        RankListFrag fragment = new RankListFrag();
        fragment.setArguments(args);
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
    public void onFragmentHide() {

    }

    @Override
    public void onFirstVisible() {
        // The list stays hidden until onListData makes it visible again. Clearing autoRefresh
        // means the delayed refreshLayout.h() call after the first reload is skipped.
        refreshLayout.setVisibility(View.GONE);
        autoRefresh = false;
        controller.reset();
        requestData(true);
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (null == adapter) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            return;
        }
        // When the first visible row is far down, the list jumps to row 5 first so the smooth
        // scroll only covers a few rows. For example, a first visible row of 40 jumps to 5, then
        // glides to 0.
        if (layoutManager.getPosition(layoutManager.getChildAt(0)) > 5) {
            recyclerView.scrollToPosition(5);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Returns an empty string, not null, when the presenter or its page info is not yet available;
     * getPvId below follows the same rule.
     */
    public String getReqId() {
        if (null != controller && null != controller.getPageInfo()) {
            return controller.getPageInfo().getReq_id();
        }
        return "";
    }

    public String getPvId() {
        if (null != controller && null != controller.getPageInfo()) {
            return controller.getPageInfo().getPv_id();
        }
        return "";
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_rank_list_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_rank_list);
        // The header card is inflated without a parent and is only attached to headerAdapter once
        // a reload returns data.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.li_v2_item_medium_card, null);
        // The header holder is sized to the full screen width, whereas grid items share two
        // columns.
        headerCardHolder = new MediumCardHolder(headerView, ScreenUtils.getScreenWidth());
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
        // Anonymous presenter that supplies rl_frag_rank_list as its container view; every later
        // call in this class goes through this instance.
        controller = new RankListPresenter(getContext(), this, categoryId) {

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) RankListFrag.this.findView(R.id.rl_frag_rank_list);
            }
        };

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Pulling down requests the first page again (isRefresh true).
        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // 主动刷新
                requestData(true);
            }
        });
        refreshLayout.b(true);
        adapter = new RankListAdapter();

        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(headerAdapter);
        refreshLayout.setLoadMoreEnable(true);
        // Reaching the end requests the next page (isRefresh false).
        refreshLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                // 分页加载
                requestData(false);
            }
        });

        adapter.setItemListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int viewType, int pos, int taskId, View view) {
                // The position is passed through headerAdapter.e when the wrapper exists, and the
                // result indexes the inner adapter directly.
                int realPos;
                if (null != headerAdapter) {
                    realPos = headerAdapter.e(pos);
                } else {
                    realPos = pos;
                }
                ListContInfo succInfo;
                succInfo = (ListContInfo) adapter.getItem(realPos);
                controller.reportCheckDetail(succInfo);
                // The transition rect is taken from the small card's image view inside the tapped
                // item.
                IntentNavigator.openListContWithRect(getActivity(), succInfo, false, 1, new RectBean(view.findViewById(R.id.iv_v2_small_card_item_content)), 2);
            }

            @Override
            public void onReachStart() {

            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a non-empty reload has filled headerInfo.
                if (null != headerInfo) {
                    controller.reportCheckDetail(headerInfo);
                    IntentNavigator.openListContWithRect(getActivity(), headerInfo, false, 1, new RectBean(headerView, 0), 0);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when a scroll settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }
        });

        // The presenter is reset here and again in onFirstVisible before the first request.
        controller.reset();
    }

    /**
     * 获取列表数据
     *
     * @param isRefresh 是否是刷新
     */
    private void requestData(boolean isRefresh) {
        // true asks for the first page (first show or pull-down), false for the next page.
        controller.setLoading(isRefresh);
    }

    @Override
    public void onListData(List<Object> data, boolean hasMore, boolean isReload, boolean fromCache) {
        super.onListData(data, hasMore, isReload, fromCache);
        // On reload the first item becomes the header and the rest go to the grid. For example, 10
        // items give a header plus 9 grid cells. Later pages are appended whole.
        if (isReload) {
            adapter.clearItems();
            if (data.size() != 0) {
                headerAdapter.a(headerView);
                setHeaderInfo(data.get(0));
            }
            for (int i = 1; i < data.size(); i++) {
                adapter.addItem(data.get(i));
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                adapter.addItem(data.get(i));
            }
        }

        // Undoes the hiding done in onFirstVisible.
        refreshLayout.setVisibility(View.VISIBLE);
        controller.showContent();
        updateLoadMoreState(hasMore);
        adapter.notifyDataChanged();
        refreshLayout.g();

        if (isReload) {
            // After a reload, exposure waits for the next layout pass so the visible positions
            // reflect the new items. The listener removes itself so it runs once per reload.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reportExposure();
                    // autoRefreshPending is cleared after posting, so the delayed
                    // refreshLayout.h() runs at most once for the fragment's lifetime.
                    if (autoRefresh && autoRefreshPending) {
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.h();
                            }
                        }, 500);
                        autoRefreshPending = false;
                    }
                }
            });
        } else {
            reportExposure();
        }

    }

    @Override
    public void onUrlResult(String url, String result, boolean isReload) {
        super.onUrlResult(url, result, isReload);
        // An error view is shown only while the presenter's refresh view is visible; otherwise the
        // existing list stays and refreshLayout.g() is called.
        if (null != controller.getRefreshView() && controller.getRefreshView().getVisibility() == View.VISIBLE) {
            controller.showError();
        } else {
            refreshLayout.g();
        }
        updateLoadMoreState(isReload);
        showToast(result);
    }

    /**
     * 上报用户行为
     */
    private void reportExposure() {
        // Adapter position 0 is the header and position p maps to adapter item p-1, so the loop
        // stops once p reaches the item count plus one. For example, visible 0..4 with 3 items
        // reports the header and items 0..2, then breaks at 4. Any exception while collecting or
        // reporting is swallowed.
        try {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (firstPosition < 0 || lastPosition < 0) {
                return;
            }
            List<BaseLogProtocol> entities = new ArrayList<>();
            while (firstPosition <= lastPosition) {
                if (firstPosition < adapter.getItemCount() + 1) {
                    if (firstPosition == 0) {
                        entities.add(headerInfo);
                    } else {
                        entities.add((ListContInfo) adapter.getItem(firstPosition - 1));
                    }
                } else {
                    break;
                }
                firstPosition++;
            }
            controller.reportExposureItems(entities);
        } catch (Exception e) {
        }
    }

    private void setHeaderInfo(Object data) {
        // The data is cast to ListContInfo, bound to the header holder, and setItemVisible(false)
        // is applied to it.
        headerInfo = (ListContInfo) data;
        headerCardHolder.bindData(headerInfo);
        headerCardHolder.setItemVisible(false);
    }

    /**
     * 更新加载更多状态
     */
    public void updateLoadMoreState(boolean hasMore) {
        // The load-more flag and refreshLayout.c are always set to the same value as hasMore.
        if (!hasMore) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_rank_list;
    }
}
