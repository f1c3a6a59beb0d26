/*
 * Lists users in a vertical, load-more-only list fed by SubscribeUserPage, filtered by the fields
 * type and filterKey. initData builds everything and immediately requests the first page, and
 * refreshWithFilter clears the list and reloads with new filter values. Tapping a card opens that
 * user's home page. Tapping its subscribe button flips the user's isFollow between "0" and "1"
 * through the presenter, then posts a CHANGE_USER_FOLLOW event on RxBus. Visible users are
 * reported for exposure when scrolling stops and after each page is laid out.
 */
package com.mobile.videonews.li.video.frag.subscribe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.e_2;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.a.subscribe.SubscribeUserPage;
import com.mobile.videonews.li.video.adapter.subscribe.SubscribeManageAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅管理
 */
public class SubscribeManageFrag extends BaseViewPagerFragment {
    //我的订阅
    public static final int MY_SUBSCRIBE = 2;

    /**
     * Hidden until a page with at least one user arrives.
     */
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SubscribeManageAdapter adapter;
    /**
     * Stays 0 without arguments; compared with MY_SUBSCRIBE to choose the empty-state view.
     */
    private int type;
    /**
     * Null until refreshWithFilter sets it; passed unchanged to every reload.
     */
    private String filterKey;
    private SubscribeUserPage controller;

    /**
     * The list type travels in the arguments Bundle under "type" and is read in initData.
     */
    public static SubscribeManageFrag newInstance(int type) {
        SubscribeManageFrag f = new SubscribeManageFrag();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_subscribe_manage);
        recyclerView = (RecyclerView) findView(R.id.recycle_frame_frag_subscribe_manage);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Anonymous presenter that supplies rl_frag_subscribe_manage as its container. Its reload
        // button shows loading and requests the first page again.
        controller = new SubscribeUserPage(getContext(), this) {

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) SubscribeManageFrag.this.findView(R.id.rl_frag_subscribe_manage);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                SubscribeManageFrag.this.requestPage(true);
            }
        };
        refreshLayout.setVisibility(View.GONE);
        adapter = new SubscribeManageAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is wrapped, but item clicks below index the inner adapter with pos as given.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setItemListener(new BaseRecyclerHolder.ItemEventListener() {

            @Override
            public void onItemEvent(int viewType, int pos, int taskId, View view) {
                // Clicks at positions past the last user are ignored.
                if (pos > adapter.getItemCount() - 1) {
                    return;
                }
                final UserInfo userInfo = (UserInfo) adapter.getItem(pos);
                // A tap anywhere except the subscribe button counts as a user click and opens the
                // home page.
                if (view.getId() != R.id.tv_li_common_item_subscribe_card_subscribe) {
                    controller.reportUserClick(userInfo);
                    IntentNavigator.openPersonalHome(getActivity(), userInfo);
                } else {
                    DataCallback callback = new DataCallback() {
                        @Override
                        public void onStart() {
                            controller.showLoading(true);
                        }

                        @Override
                        public void onSuccess(Object bean) {
                            // The branch uses isFollow as it was before the request, so "0" means
                            // a follow just succeeded and is flipped to "1". After a follow, the
                            // success toast is shown only if CommonUtils.ensureLoggedIn returns
                            // true; otherwise just the progress is dismissed.
                            if ("0".equals(userInfo.getIsFollow())) {
                                //订阅成功
                                userInfo.setIsFollow("1");
                                if (CommonUtils.ensureLoggedIn(getContext())) {
                                    controller.showToastRes(R.string.category_sub_success);
                                } else {
                                    controller.dismissProgress();
                                }
                            } else {
                                //取消订阅成功
                                userInfo.setIsFollow("0");
                                controller.showToastRes(R.string.category_un_sub_success);
                            }
                            // The RxBus event carries an empty Object and is posted after both
                            // follow and unfollow.
                            RxBus.get().post("CHANGE_USER_FOLLOW", new Object());
                            adapter.notifyDataChanged();
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // isFollow is not changed on error, so it still tells which action
                            // failed.
                            if ("0".equals(userInfo.getIsFollow())) {
                                //订阅失败
                                showToastRes(R.string.category_sub_error);
                            } else {
                                //取消订阅失败
                                showToastRes(R.string.category_un_sub_error);
                            }
                            controller.dismissProgress();
                        }
                    };
                    // The current follow state is sent with the user, and the callback reads the
                    // same field to interpret the outcome.
                    controller.setFollowState(userInfo.getUserId(), userInfo.getIsFollow(), userInfo, callback);
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        refreshLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                requestPage(false);
            }
        });
        // Only load-more is enabled; there is no pull-to-refresh.
        refreshLayout.setEnablePullToRefresh(false);
        refreshLayout.setLoadMoreEnable(true);

        // Loading starts in initData itself, not in onFirstVisible, which is empty.
        controller.showLoading(false);
        requestPage(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_subscribe_manage;
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The new type and filterKey are stored before requestPage, because requestPage reads them.
     * The list is hidden, scrolled to the top and cleared first, so old users never show under the
     * new filter.
     */
    public void refreshWithFilter(int type, String filterKey) {
        refreshLayout.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0);
        refreshLayout.c(false);
        this.type = type;
        this.filterKey = filterKey;
        adapter.clearItems();
        adapter.notifyDataChanged();
        controller.showLoading(false);
        requestPage(true);
    }

    private void requestPage(boolean isRefresh) {
        // isRefresh true asks for the first page, false for the next.
        controller.reload(isRefresh, type, filterKey);
    }

    @Override
    public void onListData(List<Object> data, boolean hasMore, boolean isReload, boolean fromCache) {
        super.onListData(data, hasMore, isReload, fromCache);
        if (isReload) {
            adapter.clearItems();
        }
        for (int i = 0; i < data.size(); i++) {
            UserInfo result = (UserInfo) data.get(i);
            adapter.addItem(result);
        }
        // The empty check runs after merging the page, so a later empty page does not hide earlier
        // users. Only MY_SUBSCRIBE shows the empty tip; other types just show the content area.
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            if (type == MY_SUBSCRIBE) {
                controller.showEmptyTip(R.drawable.no_collect, R.string.no_subscribe);
            } else {
                controller.showContent();
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            controller.showContent();
        }
        adapter.notifyDataChanged();
        refreshLayout.g();
        updateLoadMoreState(hasMore);
        // Unlike a scroll, exposure here is reported after every page, once that page's layout
        // pass completes; the listener removes itself each time.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                reportExposure();
            }
        });
    }

    @Override
    public void onUrlResult(String url, String result, boolean isReload) {
        super.onUrlResult(url, result, isReload);
        showToast(result);
        // An existing visible list with users is kept, and only refreshLayout.g() is called;
        // otherwise the error view replaces it.
        if (refreshLayout.getVisibility() == View.VISIBLE && adapter.getItemCount() != 0) {
            refreshLayout.g();
        } else {
            controller.showError();
        }
    }

    private void updateLoadMoreState(boolean hasMore) {
        if (!hasMore) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    /**
     * 上报用户行为
     */
    private void reportExposure() {
        // Adapter positions map straight to users with no header offset, and the loop stops at the
        // item count. For example, visible 3..8 with 6 users reports users 3, 4 and 5. Exceptions
        // are swallowed.
        try {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (firstPosition < 0 || lastPosition < 0) {
                return;
            }
            List<BaseLogProtocol> entities = new ArrayList<>();
            while (firstPosition <= lastPosition) {
                if (firstPosition < adapter.getItemCount()) {
                    entities.add((UserInfo) adapter.getItem(firstPosition));
                } else {
                    break;
                }
                firstPosition++;
            }
            controller.reportExposureItems(entities);
        } catch (Exception e) {

        }
    }
}
