/*
 * Shows the user's collected items in a two-column grid with pull-to-refresh and load-more, backed
 * by a CollectHistoryListPage presenter that fetches pages and drives the loading, empty and fail
 * views. initListeners binds the views, and initData then builds the presenter, adapter and
 * callbacks, so it depends on those views already being set. The first page is requested only when
 * the fragment first becomes visible. Fetched pages flow through loadData into showList and
 * updateEmptyState, which also report edit mode and whether any items exist to a hosting
 * CollectAty. Clicking a card either opens the content or video, or, on its delete control,
 * cancels the collection and removes the card.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.CollectAty;
import com.mobile.videonews.li.video.adapter.mine.CollectAndHistoryAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.likes.CollectHistoryListPage;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

/**
 * 收藏-内容和视频 fragment
 */

public class CollectContFrag extends BaseViewPagerFragment {
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private CollectAndHistoryAdapter adapter;

    private CollectHistoryListPage presenter;

    /**
     * Text for the empty view; it is filled from a string resource in initData, so it stays an
     * empty string until initData has run.
     */
    private String emptyHint = "";

    /**
     * Factory that attaches an empty argument Bundle; no arguments are read back anywhere in this
     * class.
     */
    public static CollectContFrag newInstance() {
        CollectContFrag contFrag = new CollectContFrag();
        Bundle bundle = new Bundle();
        contFrag.setArguments(bundle);
        return contFrag;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // View lookups happen here rather than in initViews; initData dereferences both fields
        // straight away, so it relies on this having run first.
        ptrLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_collect_and_history);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_collect_and_history);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_collect_cont;
    }

    @Override
    public void initData() {
        // The anonymous presenter is stored in the inherited listener field and then cast into
        // presenter, so both names point to the same object. Its reload action shows the loading
        // view and fetches page one again.
        listener = new CollectHistoryListPage(getContext(), this) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CollectContFrag.this.findView(R.id.rl_frag_collect_and_history);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                loadData(true);
            }
        };
        presenter = (CollectHistoryListPage) listener;

        adapter = new CollectAndHistoryAdapter();
        // A zero change duration stops the item animator from cross-fading cards when they are
        // redrawn after a change notification.
        recyclerView.getItemAnimator().setChangeDuration(0);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The real adapter is wrapped in RecyclerAdapterWithHF, so the grid talks to the wrapper
        // while items are added and removed on adapter.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        ptrLayout.setLoadMoreEnable(true);

        emptyHint = CommonUtils.getStringRes(R.string.no_collect);

        // Pull-to-refresh reloads from the first page, while load-more appends the next page; both
        // go through loadData.
        ptrLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });


        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventCode, final int position, int childPosition, final View v) {

                // otype selects how the row is handled: "1" rows carry a ListContInfo and "8" rows
                // a PaikeVideoInfo; a row with any other otype does nothing on click.
                final CollectAndHistoryInfo info = (CollectAndHistoryInfo) adapter.getItem(position);
                if("1".equals(info.getOtype())){
                    final ListContInfo contInfo = info.getContInfo();
                    // The delete control sends a cancel request; any other clicked view opens the
                    // content, passing a rectangle taken from the card image for the opening
                    // transition.
                    if (v.getId() == R.id.rl_v2_small_card_delete) {

                        DataCallback dataCallback = new DataCallback() {
                            @Override
                            public void onStart() {
                                presenter.showLoading(true);
                            }

                            @Override
                            public void onSuccess(Object msg) {
                                presenter.showTip(R.string.collect_un_success);

                                // The row is removed at the position captured when the click
                                // happened. After a one-second delay the code checks again: with
                                // nothing left it calls h() on the ptr layout, otherwise it
                                // redraws the whole grid and refreshes the empty state and host
                                // title.
                                adapter.removeItem(position);
                                adapter.notifyItemRemoved(position);
                                ptrLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter.getItemCount() == 0) {
                                            ptrLayout.h();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                            updateEmptyState();
                                        }
                                    }
                                }, 1000);

                            }
                            // On failure the loading view is hidden and the server message is
                            // shown as a toast; the list itself is left unchanged.
                            @Override
                            public void onError(String code, String message) {
                                presenter.hideLoading();
                                showToast(message);
                            }
                        };
                        presenter.cancelCollect(contInfo.getContId(), "1", contInfo,dataCallback);
                    }else {
                        // 修改点击事件的数据信息
                        presenter.onContClick(contInfo);
                        IntentNavigator.openListContWithRect(CollectContFrag.this.getActivity(), contInfo, false, 1, new RectBean(v.findViewById(R.id.iv_v2_small_card_item_content)),2);
                    }
                }

                // Video rows follow the same delete-or-open split as content rows, with the video
                // id and cover picture used to open the manuscript page.
                if ("8".equals(info.getOtype())){//视频
                    final PaikeVideoInfo videoInfo = info.getVideoInfo();
                    if (v.getId() == R.id.rl_v2_small_card_delete) {
                        DataCallback dataCallback = new DataCallback() {
                            @Override
                            public void onStart() {
                                presenter.showLoading(true);
                            }

                            @Override
                            public void onSuccess(Object msg) {
                                presenter.showTip(R.string.collect_un_success);
                                adapter.removeItem(position);
                                adapter.notifyItemRemoved(position);
                                ptrLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter.getItemCount() == 0) {
                                            ptrLayout.h();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                            updateEmptyState();
                                        }
                                    }
                                }, 1000);

                            }

                            @Override
                            public void onError(String code, String message) {
                                presenter.hideLoading();
                                showToast(message);
                            }
                        };
                        presenter.cancelCollect(videoInfo.getVideoId(), "1", videoInfo, dataCallback);
                    }else {
                        presenter.onVideoClick(videoInfo);
                        IntentNavigator.openManuscriptWithAnim(CollectContFrag.this.getActivity(),
                                videoInfo.getVideoId(), videoInfo.getPic(), 1, new RectBean(v.findViewById(R.id.iv_v2_small_card_item_content)));
                    }
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        // Shows the loading view right away; no data is requested until onFirstVisible.
        presenter.showLoading(false);
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Flips edit mode, redraws the cards, then calls lazyLoad so the host activity updates its
     * manage buttons. It returns early when called before initData has created the adapter.
     */
    public void toggleEditMode() {
        if (adapter == null) {
            return;
        }

        adapter.setEditMode(!adapter.isEditMode());
        adapter.notifyDataChanged();
        // tip: toggle edit and delete button on title
        lazyLoad();
    }


    @Override
    public void onFirstVisible() {
        loadData(true);
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void lazyLoad() {
        // After the base behaviour, tells CollectAty the current edit mode and whether any items
        // exist; this is skipped under another host activity or before initData.
        super.lazyLoad();
        if (adapter != null && getActivity() instanceof CollectAty) {
            CollectAty act = (CollectAty) getActivity();
            act.updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
        }
    }

    /**
     * refresh true asks the presenter for the first page and replaces the list; false fetches the
     * following page and appends it.
     */
    public void loadData(final boolean refresh) {
        presenter.load(refresh, new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> list, boolean hasMore) {
                presenter.showContent();
                showList(list, refresh, hasMore);
            }

            @Override
            public void onResult(String msg, boolean hasMore) {
                // 加载页没有数据 且当前页面没有数据时，显示操作页
                if (presenter.getLoadingView().getVisibility() == View.VISIBLE) {
                    presenter.showFailView();
                } else {// 已经显示列表时，列表状态复位即可
                    ptrLayout.g();
                }
                showToast(msg);
                // Load-more is then switched by the hasMore flag reported with the result.
                setLoadMoreEnabled(hasMore);
            }
        });
    }

    private void showList(List<Object> list, boolean refresh, boolean hasMore) {
        if (refresh) {//下拉刷新
            adapter.clearItems();
        }
        // The count is taken after the optional clear and before appending, so load-more can
        // notify just the new range. Example: 10 items present and 6 arriving gives
        // notifyItemRangeInserted(10, 6).
        int itemCount = adapter.getItemCount();

        for (int i = 0; i < list.size(); i++) {
            CollectAndHistoryInfo info = (CollectAndHistoryInfo) list.get(i);
            adapter.addItem(info);
        }

        // updateEmptyState runs after hasMore is applied, so an empty list overrides the flag and
        // turns load-more off.
        setLoadMoreEnabled(hasMore);
        updateEmptyState();

        if (refresh) {
            adapter.notifyDataChanged();
        } else {
            adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
        }
        ptrLayout.g();
    }

    /**
     * Keeps the host title in sync and swaps between the list and the empty view: with no items,
     * load-more is disabled, the no-collect image and hint are shown and the ptr layout is hidden;
     * otherwise the layout is shown again.
     */
    private void updateEmptyState() {
        if (getActivity() instanceof CollectAty) {
            CollectAty act = (CollectAty) getActivity();
            act.updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
        }

        if (adapter.getItemCount() == 0) {
            setLoadMoreEnabled(false);
            presenter.showEmpty(R.drawable.no_collect, emptyHint);
            ptrLayout.setVisibility(View.GONE);
        } else {
            ptrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the load-more flag and c() receive the same value as enable.
     */
    private void setLoadMoreEnabled(boolean enable) {
        if (!enable) {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);
        }
    }

}
