/*
 * Shows the user's history as a two-column grid with pull-to-refresh and load-more, backed by a
 * CollectHistoryPresenter that fetches pages and deletes records. loadData passes each page to
 * onDataLoaded, which fills the adapter, and updateEmptyState and setLoadMoreState then set the
 * visible controls. The title bar's right text toggles the adapter's edit mode and the clear-all
 * view. A deletion is sent to the server, and the item leaves the list only on success, with a
 * fuller refresh one second later. Tapping an item records the click and opens the content or
 * video detail.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.history.CollectHistoryPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.mine.CollectAndHistoryAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.List;

public class HistoryAty extends BaseDelayAty {

    protected CustomTitleBar2 titleBar;
    protected PtrClassicFrameLayout ptrLayout;
    protected RecyclerView recyclerView;

    protected CollectAndHistoryAdapter historyAdapter;
    protected BottomSelectPopupWindow clearDialog;
    /**
     * Same object as pageHelper, cast once so the history-specific calls below need no cast.
     */
    private CollectHistoryPresenter presenter;
    protected TextView clearAllView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_collect_and_history);
        titleBar.setBackGroundColor(CommonUtils.getColor(R.color.li_common_white));
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_collect_and_history);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_collect_and_history);

        clearAllView = (TextView) findViewById(R.id.tv_activity_collect_and_history_clear_all);
    }

    @Override
    public void initListener() {

        // Retry shows the loading view again and reloads from the start. Because
        // useCustomContainer returns true, the state views go into
        // rl_activity_collect_and_history.
        pageHelper = new CollectHistoryPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) HistoryAty.this.findViewById(R.id.rl_activity_collect_and_history);
            }

            @Override
            public void onRetry() {
                showLoading(false);
                HistoryAty.this.loadData(true);
            }

            @Override
            protected boolean useCustomContainer() {
                return true;
            }
        };

        presenter = (CollectHistoryPresenter) pageHelper;
        presenter.getLoadingHelper().setFullScreen(true);

        titleBar.setRightText(R.string.list_manager);
        titleBar.setRightTextColor(CommonUtils.getColor(R.color.li_assist_text_color));

        titleBar.setTitleClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns early on an empty list, where getChildAt(0) would have no child view to
                // read a position from.
                if (historyAdapter.getItemCount() == 0) {
                    return;
                }
                // Scrolls to the top when the title is tapped. If the first visible item is beyond
                // position 5, the list first jumps to 5, so the smooth scroll animates over only a
                // few items. For example, from item 40 it jumps to 5 and then animates to 0.
                int firstVisibleItem = recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0));
                if (firstVisibleItem > 5) {
                    recyclerView.scrollToPosition(5);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });

        historyAdapter = new CollectAndHistoryAdapter();

        // A zero change duration stops rebinding items from animating, as happens when edit mode
        // flips and the whole list is notified.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // historyAdapter is wrapped for header and footer support, but every notify call in this
        // class goes to historyAdapter itself.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(historyAdapter));

        ptrLayout.setLoadMoreEnable(true);
        titleBar.setTitleText(R.string.history_page);

        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode is always allowed, but entering it needs at least one item.
                // notifyDataChanged runs afterwards in both cases, even when nothing was toggled.
                if (historyAdapter.isEditMode()) {
                    titleBar.setRightText(R.string.list_manager);
                    clearAllView.setVisibility(View.GONE);
                    //切换编辑模式刷新整个列表的item
                    historyAdapter.setEditMode(!historyAdapter.isEditMode());
                } else if (historyAdapter.getItemCount() != 0) {
                    titleBar.setRightText(R.string.cancel);
                    clearAllView.setVisibility(View.VISIBLE);
                    historyAdapter.setEditMode(!historyAdapter.isEditMode());
                }
                historyAdapter.notifyDataChanged();
            }
        });

        ptrLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // A pull reloads from the start, while load-more below appends the next page.
                loadData(true);
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });

        historyAdapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(final int eventId, final int position, int params, View v) {
                // position comes from the click. The delete callbacks look the item up again when
                // the server answers and remove it at its current index.
                final CollectAndHistoryInfo historyInfo = (CollectAndHistoryInfo) historyAdapter.getItem(position);

                // Only items of otype "1" and "8" are handled; a click on any other otype does
                // nothing.
                if ("1".equals(historyInfo.getOtype())) {
                    final ListContInfo contInfo = historyInfo.getContInfo();
                    // A click anywhere except the delete view records the click and then opens the
                    // item.
                    if (v.getId() != com.mobile.videonews.li.video.R.id.rl_v2_small_card_delete) {
                        presenter.recordClick(historyInfo);

                        IntentNavigator.openContDetail(HistoryAty.this, contInfo, false, 1,
                                new RectBean(v.findViewById(R.id.iv_v2_small_card_item_content)), 2);

                    } else {
                        // If the item is gone from the list when the answer arrives, indexOf gives
                        // -1 and nothing is removed, but the loading view is hidden, the toast
                        // shows and the delayed refresh still runs.
                        DataCallback callback = new DataCallback() {
                            @Override
                            public void onStart() {
                                presenter.showLoading(true);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                presenter.hideLoading();
                                presenter.showToast(R.string.delete_all_success);

                                int index = historyAdapter.getItems().indexOf(historyInfo);
                                if (index >= 0) {
                                    historyAdapter.removeItem(index);
                                    historyAdapter.notifyItemRemoved(index);
                                }

                                // After one second, an emptied list gets ptrLayout.h(). Otherwise
                                // the whole list is rebound and updateEmptyState runs; the empty
                                // branch does not call updateEmptyState.
                                titleBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (historyAdapter.getItemCount() == 0) {
                                            ptrLayout.h();
                                        } else {
                                            historyAdapter.notifyDataSetChanged();
                                            updateEmptyState();
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String resultCode, String resultMsg) {
                                presenter.hideLoading();
                                showToast(resultMsg);
                            }
                        };
                        // Deletes by the content id, and the ListContInfo goes along with the
                        // callback.
                        presenter.deleteRecord(contInfo.getContId(), "2", contInfo, callback);
                    }
                }

                // 视频
                if ("8".equals(historyInfo.getOtype())) {
                    final PaikeVideoInfo videoInfo = historyInfo.getVideoInfo();
                    if (v.getId() != com.mobile.videonews.li.video.R.id.rl_v2_small_card_delete) {
                        presenter.recordClick(historyInfo);

                        // Opens the video detail by video id and cover picture, with a RectBean
                        // built from the card's image view.
                        IntentNavigator.openVideoDetail(HistoryAty.this, videoInfo.getVideoId(), videoInfo.getPic(), 1,
                                new RectBean(v.findViewById(R.id.iv_v2_small_card_item_content)));

                    } else {
                        DataCallback callback = new DataCallback() {
                            @Override
                            public void onStart() {
                                presenter.showLoading(true);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                presenter.hideLoading();
                                presenter.showToast(R.string.delete_all_success);

                                int index = historyAdapter.getItems().indexOf(historyInfo);
                                if (index >= 0) {
                                    historyAdapter.removeItem(index);
                                    historyAdapter.notifyItemRemoved(index);
                                }
                                ptrLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (historyAdapter.getItemCount() == 0) {
                                            ptrLayout.h();
                                        } else {
                                            historyAdapter.notifyDataSetChanged();
                                            updateEmptyState();
                                        }
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onError(String resultCode, String resultMsg) {
                                presenter.hideLoading();
                                showToast(resultMsg);
                            }
                        };
                        // Same deletion flow as the content branch, but keyed by video id.
                        presenter.deleteRecord(videoInfo.getVideoId(), "2", videoInfo, callback);
                    }
                }
            }

            @Override
            public void onReachStart() {
            }
        });

        // The first page is requested as soon as the listeners are in place, after the presenter's
        // loading view is shown.
        presenter.showLoading(false);
        loadData(true);

        /**
         * 清空所有历史记录
         */
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused on every later tap, with its
                // highlight reset each time it is shown.
                if (clearDialog == null) {
                    clearDialog = new BottomSelectPopupWindow(HistoryAty.this,
                            getResources().getString(R.string.delete_all_history),
                            getResources().getStringArray(R.array.category_delete));
                    clearDialog.setAutoSelect(false);
                    clearDialog.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
                        @Override
                        public boolean onItemIntercept(View v, int pos) {

                            // Only option 0 starts a deletion; the interceptor returns false for
                            // every option.
                            if (pos == 0) {//删除全部
                                DataCallback callback = new DataCallback() {
                                    @Override
                                    public void onStart() {
                                        presenter.showLoading(true);
                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        presenter.hideLoading();
                                        presenter.showToast(R.string.delete_all_success);
                                        // One second after success, the local list is cleared and
                                        // notified, and updateEmptyState switches to the empty
                                        // view.
                                        titleBar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                historyAdapter.clearItems();
                                                historyAdapter.notifyDataChanged();
                                                updateEmptyState();
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onError(String resultCode, String resultMsg) {
                                        presenter.hideLoading();
                                        showToast(resultMsg);
                                    }
                                };

                                presenter.deleteAll(callback);
                            }
                            return false;
                        }
                    });
                }
                clearDialog.scheduleHighlightReset(true);
                clearDialog.showAtLocation((View) findViewById(R.id.rl_activity_collect_and_history_top), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The refresh flag is passed on to onDataLoaded, which clears the existing items first when it
     * is true.
     */
    public void loadData(final boolean refresh) {
        presenter.refresh(refresh, new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> data, boolean hasMore) {
                presenter.hideLoading();
                onDataLoaded(data, refresh, hasMore);
            }

            @Override
            public void onResult(String message, boolean hasMore) {
                // A failure while the loading view is visible, as on the first load, becomes the
                // retry view; otherwise ptrLayout.g() is called. The load-more state and the toast
                // are updated in both cases.
                if (presenter.getLoadingView().getVisibility() == View.VISIBLE) {
                    presenter.showRetry();
                } else {
                    ptrLayout.g();
                }
                setLoadMoreState(hasMore);
                showToast(message);
            }
        });
    }

    /**
     * A refresh clears the old items first. start is the count before appending: with 20 items
     * shown and 10 loaded, the call is notifyItemRangeInserted(20, 10). A refresh rebinds
     * everything instead.
     */
    private void onDataLoaded(List<Object> data, boolean refresh, boolean hasMore) {
        if (refresh) {
            historyAdapter.clearItems();
        }
        int start = historyAdapter.getItemCount();
        for (int i = 0; i < data.size(); i++) {
            CollectAndHistoryInfo info = (CollectAndHistoryInfo) data.get(i);
            historyAdapter.addItem(info);
        }

        // updateEmptyState runs before the adapter is notified, so an empty result hides the list,
        // turns load-more off and shows the empty view.
        setLoadMoreState(hasMore);
        updateEmptyState();

        if (refresh) {
            historyAdapter.notifyDataChanged();
        } else {
            historyAdapter.notifyItemRangeInserted(start, historyAdapter.getItemCount() - start);
        }
        ptrLayout.g();
    }

    /**
     * With no items, it resets the right text to the manage label and hides it, hides clear-all
     * and the list, disables load-more and shows the empty view. With items, it only makes the
     * list visible again.
     */
    private void updateEmptyState() {
        if (historyAdapter.getItemCount() == 0) {
            titleBar.setRightText(R.string.list_manager);
            titleBar.setRightTextVisible(View.INVISIBLE);
            clearAllView.setVisibility(View.GONE);
            ptrLayout.setVisibility(View.GONE);
            setLoadMoreState(false);
            presenter.showEmpty(R.drawable.no_data_default, CommonUtils.getString(R.string.no_history));
        } else {
            ptrLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The load-more flag and the c() call always follow hasMore together, both true or both false.
     */
    private void setLoadMoreState(boolean hasMore) {
        if (!hasMore) {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);
        }
    }


    @Override
    public void onDelayed() {

    }


    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void destroyWork() {

    }
}
