/*
 * Shows the follow feed: a vertical list of followed content with a horizontal strip of followed
 * users floating above it, plus an update banner and an optional popup ad. initData builds a
 * FollowListPresenter that serves as both the list's loading listener and the callback target, so
 * data comes back through onListData, onFollowUsersLoaded, onFollowCountChanged and onAdLoaded.
 * Views must be found in initListeners before initData runs, and the presenter must exist before
 * the base class builds the adapter, because the adapter shares the presenter's data list. While
 * the page is visible, a handler message repeats every 60 s to ask the presenter for new follow
 * counts. RxBus events for login, young mode and ads clear, reload or hide the content.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.adapter.subscribe.SubscribeListAdapter;
import com.mobile.videonews.li.video.adapter.subscribe.SubscribeSubscribeColumnAdapter;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.follow.FollowListPresenter;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.layoutmanager.ExpandGridLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubscribeFrag extends V4BasePlayFragment implements View.OnClickListener, FollowListPresenter.FollowListCallback {
    /**
     * Drives the once-a-minute follow-count refresh through message 0; it is created in initData,
     * so lazyLoad and onFragmentHide check it for null.
     */
    private SubscribeFrag.FragmentHandler handler;
    /**
     * Last ad location passed to onAdLoaded; the AD_IS_READY and AD_IS_CLOSE handlers only act on
     * ads whose id matches its lid.
     */
    private AdLocInfo adLocInfo;
    private CustomTitleBar2 titleBar;
    /**
     * Floating strip of followed users; its Y is set by hand from list scrolling, not by layout.
     */
    private View columnContainer;
    private RecyclerView columnRecycler;
    protected SubscribeSubscribeColumnAdapter columnAdapter;
    private FollowListPresenter presenter;

    private View followUpdateView;
    /**
     * Set on the first pre-draw pass; until then resetSubscribeList ignores login and follow
     * events because positions such as screenTop have not been applied.
     */
    private boolean isLayoutReady = false;
    /**
     * Becomes true once list data has arrived outside young mode; lazyLoad only restarts the count
     * timer after that.
     */
    private boolean hasLoaded2;

    @Override
    public int getLayoutId() {
        return R.layout.frag_subscribe;
    }

    @Override
    protected int getTargetPosition() {
        return 3;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * True while a smooth scroll to the top runs, so onRecyclerScrolled leaves the strip alone;
     * cleared when the list goes idle.
     */
    private boolean scrollLocked;

    @Override
    public void doScrollToTop(boolean smerks) {
        // Locks the strip only if there is data and item 0 is not already fully visible, so the
        // lock is set only when a smooth scroll will actually move the list and later end in an
        // idle state.
        if (!presenter.isNoData()) {
            if (smerks && layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                scrollLocked = true;
            }
        }
        super.doScrollToTop(smerks);
    }


    @Override
    protected String getPageTag() {
        return StatCode.PAGE_FOLLOW;
    }

    @Override
    public int getScrollToTopThreshold() {
        // Gives the base class 15 when the presenter reports no data and 5 otherwise.
        if (presenter.isNoData()) {
            return 15;
        } else {
            return 5;
        }
    }

    @Override
    public void initListeners() {
        // Only finds views here; initData then configures them, so this has to run first.
        super.initListeners();
        titleBar = (CustomTitleBar2) findView(R.id.title_bar_frag_subscribe_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_subscribe_list);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_subscribe_list);

        columnContainer = findView(R.id.rl_recycler_frag_subscribe_subscribe_column);
        columnRecycler = (RecyclerView) findView(R.id.recycler_frag_subscribe_subscribe_column);

        followUpdateView = findView(R.id.rl_follow_update);

    }

    @Override
    public void initData() {
        // The anonymous presenter subclass uses rl_frag_subscribe as its container, and after the
        // base reload it calls the presenter's own resetState.
        listener = new FollowListPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) SubscribeFrag.this.findView(R.id.rl_frag_subscribe);
            }

            @Override
            public void onReload() {
                super.onReload();
                resetState();
            }
        };
        // listener, a base-class field, and presenter are the same object; the cast gives access
        // to the follow-specific calls.
        presenter = (FollowListPresenter) listener;

        presenter.setCallback(this);
        handler = new SubscribeFrag.FragmentHandler(this);

        // Runs after the presenter exists because createListAdapter reads presenter.getDataList().
        super.initData();

        titleBar.setTitleText(R.string.follow);
        titleBar.setRightText(R.string.add_follow);
        // Playback is stopped before leaving for the manage page so the video does not keep
        // playing behind it.
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerHost != null) {
                    playerHost.stopPlay();
                }
                Intent intent = new Intent(getActivity(), SubscribeManageAty.class);
                getActivity().startActivity(intent);
            }
        });

        titleBar.setTitleClick(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // An empty listener still makes the bar clickable, so taps on the title bar are not passed
        // to the views beneath it.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        followUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the banner click in the presenter's page context before scrolling up and
                // refreshing.
                ActionLogHelper.logAreaClick(presenter.getPageInfo(), "", new AreaInfo(presenter.getPageInfo().getReq_id(), StatCode.AREA_FOLLOW_UPDATE), null, null);

                scrollToTopAndRefresh();
            }
        });

        columnRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Goes false on any scroll movement and back to true at each idle, so an idle state
            // reached with no movement means the user dragged against the end of the strip.
            private boolean noScrollSinceIdle = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Dragging past the end of the column list opens the followed users page
                    if (noScrollSinceIdle && !ViewCompat.canScrollHorizontally(recyclerView, 1)) {

                        ActionLogHelper.logAreaAction(presenter.getPageInfo(), new AreaInfo(presenter.getPageInfo().getReq_id(), StatCode.AREA_FOLLOW_MORE), null);

                        Intent intent = new Intent(getActivity(), SubscribeManageAty.class);
                        intent.putExtra("isMine", 1);
                        getActivity().startActivity(intent);
                    }
                    // Reset after every idle so the next gesture is judged on its own.
                    noScrollSinceIdle = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                noScrollSinceIdle = false;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager columlayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        columnRecycler.setLayoutManager(columlayout);
        // The strip's adapter gets one item per followed user plus a trailing more item, filled in
        // onFollowUsersLoaded.
        columnAdapter = new SubscribeSubscribeColumnAdapter(getActivity());
        columnAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventType, int position, int fId, View view) {
                if (playerHost != null) {
                    playerHost.stopPlay();
                }
                ItemDataBean data = (ItemDataBean) columnAdapter.getItem(position);
                // The last position always holds the TYPE_MORE item, which has no UserInfo, so it
                // opens the manage page with isMine 1 instead of a user page.
                if (position != columnAdapter.getItemCount() - 1) {
                    UserInfo userInfo = (UserInfo) data.getObject();
                    presenter.reportUserItemClick(userInfo, ActionLogHelper.getUserExtra(userInfo));

                    IntentNavigator.openUserPage(getActivity(), userInfo);
                } else {

                    ActionLogHelper.logAreaAction(presenter.getPageInfo(), new AreaInfo(presenter.getPageInfo().getReq_id(), StatCode.AREA_FOLLOW_MORE), null);

                    Intent intent = new Intent(getActivity(), SubscribeManageAty.class);
                    intent.putExtra("isMine", 1);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        columnRecycler.setAdapter(columnAdapter);

        // Top edge below the status bar and the 54.5 dp title bar; with a 72 px status bar at
        // density 3 that is about 72 + 163.5 = 235.5 px.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dipToPx(54.5f);
        // Bottom edge above the tab bar and a 0.5 dp divider, passed to the base play logic
        // together with screenTop.
        screenBottom = ScreenUtils.getScreenHeight() - (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height) - ScreenUtils.dipToPx(0.5f);
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPxInt(30);
        // The video cover is screen width minus 30 dp at 16:9; a 1080 px screen at density 3 gives
        // 990 px wide and 990 * 9 / 16, about 556 px high.
        coverHeight = coverWidth * 9 / 16;
        setCoverId(R.id.rl_v4_play_view_cont);

        // Runs once, after the first layout: it removes itself, hides the list, places the strip
        // at screenTop, marks the layout ready and then starts loading or enters young mode;
        // returning false skips drawing that frame.
        refreshLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                refreshLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                refreshLayout.setVisibility(View.GONE);
                columnContainer.setY(screenTop);
                isLayoutReady = true;
                refreshListState();
                return false;
            }
        });

    }

    @Override
    public void onData(Object data, boolean isPageRefresh) {
        super.onData(data, isPageRefresh);
    }

    @Override
    public void onListData(List<Object> models, boolean isPageRefresh, boolean isDataRefresh, boolean hasMore) {
        // In young mode no content is shown: the list is cleared, g() is called on the refresh
        // layout, the presenter's top offset is set and the count timer is stopped.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            adapter.clearItems();
            adapter.notifyDataChanged();
            refreshLayout.g();
            presenter.setTopOffset(ScreenUtils.dipToPx(54.5f) + ScreenUtils.getStatusBarHeight());

            handler.removeMessages(0);

        } else {
            super.onListData(models, isPageRefresh, isDataRefresh, hasMore);
            // A data refresh restarts the 60 000 ms timer and hides the update banner, since the
            // counts were just reloaded.
            if (isDataRefresh) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000 * 60);
                followUpdateView.setVisibility(View.GONE);
            }
            hasLoaded2 = true;
        }
    }


    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, which ends a scroll-to-top lock.
        if (newState == 0) {
            scrollLocked = false;
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // The strip moves with the list by -dy. Scrolling toward the top lowers it, but never
        // below screenTop; scrolling down raises it, but never more than 100 dp above screenTop.
        // With screenTop 236 and density 3, dy 50 from Y 236 gives 186, the floor is 236 - 300 =
        // -64, and dy -30 from Y 230 gives 260, which is cut back to 236.
        if (!scrollLocked) {

            if (dy <= 0) {
                float temp = columnContainer.getY() - dy;
                if (temp > screenTop) {
                    temp = screenTop;
                }
                columnContainer.setY(temp);
            } else {
                float temp = columnContainer.getY() - dy;
                if (temp + ScreenUtils.dipToPxInt(100) < screenTop) {
                    temp = screenTop - ScreenUtils.dipToPxInt(100);
                }
                columnContainer.setY(temp);
            }
        }
    }

    public void scrollToTopAndRefresh2() {

        // Jumps to position 0 at once, then calls h() on the refresh layout 100 ms later rather
        // than in the same frame.
        recyclerView.scrollToPosition(0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.h();
            }
        }, 100);

    }

    /**
     * Pins the strip to the window Y of the first child, but only while adapter item 0 is visible;
     * otherwise the scroll-driven position stays.
     */
    private void updateColumnPosition() {
        int[] position = new int[2];
        View conentView = layoutManager.getChildAt(0);
        // With no children laid out there is nothing to align to.
        if (conentView == null) {
            return;
        }

        conentView.getLocationInWindow(position);
        if (layoutManager.findFirstVisibleItemPosition() == 0) {

            columnContainer.setY(position[1]);
        }
    }

    private void refreshListState() {
        // Young mode only sets the presenter's state and hides the add-follow text; otherwise the
        // presenter is reset and a fresh load starts.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            presenter.setYoungMode(true);
            presenter.setTopOffset(ScreenUtils.dipToPx(54.5f) + ScreenUtils.getStatusBarHeight());
            titleBar.setRightTextVisible(View.GONE);

        } else {
            presenter.resetState();
            listener.setLoading(true);
        }

    }

    public V4BasePlayAdapter createListAdapter() {
        // The adapter shares the presenter's list, so items the presenter loads show up without
        // copying.
        return new SubscribeListAdapter(getContext(), presenter.getDataList());
    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int first, int end) {
        try {
            List<BaseLogProtocol> list = new ArrayList<>();
            // Stops at end or at the last adapter item, whichever comes first.
            for (int i = first; i <= end && i < adapter.getItemCount(); i++) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
                if (itemDataBean.getCardType() == 11) {
                    list.add((UserInfo) itemDataBean.getObject());
                }

                if (itemDataBean.getCardType() == 10004) {
                    list.add((UserInfo) itemDataBean.getObject());
                }
                if (itemDataBean.getCardType() == 10007) {
                    // The child index is i - first, so the row at adapter position first is taken
                    // as child 0.
                    View view = layoutManager.getChildAt(i - first);
                    if (view != null) {
                        RecyclerView hotCloum = view.findViewById(R.id.rv_head_subscribe_column_hot);
                        if (hotCloum != null) {
                            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                            if (childViewHolder instanceof SubscribeListAdapter.SubscribeHotColumnHolder) {

                                SubscribeListAdapter.SubscribeHotColumnHolder subscribeHotColumnHolder = (SubscribeListAdapter.SubscribeHotColumnHolder) childViewHolder;

                                ExpandGridLayoutManager layoutManager = (ExpandGridLayoutManager) hotCloum.getLayoutManager();
                                int first1 = layoutManager.findFirstVisibleItemPosition();
                                int last = layoutManager.findLastVisibleItemPosition();
                                // The nested grid returns -1 when it shows no items, so the inner
                                // loop is skipped then.
                                if (first1 >= 0 && last >= 0) {
                                    for (int j = first1; j <= last; j++) {
                                        ItemDataBean item = (ItemDataBean) subscribeHotColumnHolder.adapter.getItem(j);
                                        if (item.getObject() instanceof UserInfo) {
                                            list.add((BaseLogProtocol) item.getObject());
                                        }
                                    }
                                }
                            }
                        }


                    }

                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void lazyLoad() {
        // Marks the page active again; with data loaded outside young mode it fetches counts at
        // once and restarts the 60 s cycle, removing any pending message first so only one is
        // queued.
        suspended = false;
        if (hasLoaded2 && !YoungModeManager.getInstance().isYoungModeOn()) {
            presenter.refreshFollowCounts();
            if (handler != null) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000 * 60);
            }

        }
    }

    @Override
    public void onFragmentHide() {
        // Stopping message 0 ends the minute loop, so counts are not fetched while the page is
        // hidden.
        suspended = true;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Users who are not logged in go to the login screen instead of the manage page.
        if (v.getId() == R.id.iv_frag_subscribe_desc) {
            if (MelsaNorApplication.getInstance().isLoggedIn()) {
                Intent intent = new Intent(getActivity(), SubscribeManageAty.class);
                getActivity().startActivity(intent);
            } else {
                Intent intentLogin = new Intent(getContext(), LoginAty.class);
                getActivity().startActivity(intentLogin);
            }
        }
    }

    @Override
    public void onPageChanged(int firstVisiblePosition, int lastVisiblePosition) {
        // Each of these hooks (paging, refresh, load, selection) re-pins the strip to the list's
        // first row after the list has moved.
        super.onPageChanged(firstVisiblePosition, lastVisiblePosition);
        updateColumnPosition();
    }

    @Override
    public void onRefreshFinished() {
        super.onRefreshFinished();
        updateColumnPosition();
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        updateColumnPosition();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        updateColumnPosition();
    }

    /**
     * Login, logout and follow changes all rebuild the list the same way.
     */
    @Subscribe(tags = {@Tag("LOGIN_IN"), @Tag("SETTING_LOGIN_OUT"), @Tag("CHANGE_USER_FOLLOW")})
    public void chageUserStatus(Object target) {
        resetSubscribeList();
    }

    private void resetSubscribeList() {
        // Events that arrive before the first layout pass or during young mode are dropped.
        if (!isLayoutReady || YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            recyclerView.scrollToPosition(0);
            columnContainer.setY(screenTop);
            // A list that is already visible is refreshed in place through h() after 100 ms;
            // otherwise it stays hidden and a full load starts.
            if (refreshLayout.getVisibility() == View.VISIBLE) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.h();
                    }
                }, 100);
            } else {
                refreshLayout.setVisibility(View.GONE);
                listener.setLoading(true);
            }
        } else {

            refreshLayout.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
            listener.setLoading(true);
        }
    }

    @Override
    public void onFollowUsersLoaded(List<UserInfo> models) {
        // A null list or young mode hides the strip. Otherwise it is rebuilt as one TYPE_COLUMN
        // item per user plus a final TYPE_MORE item, so 3 users give 4 items, and an empty list
        // still shows the strip with only the more item.
        if (models != null && !YoungModeManager.getInstance().isYoungModeOn()) {
            columnContainer.setVisibility(View.VISIBLE);
            columnAdapter.clearItems();
            for (int i = 0; i < models.size(); i++) {
                UserInfo userInfo = models.get(i);
                ItemDataBean itemDataBean = new ItemDataBean();
                itemDataBean.setObject(userInfo);
                itemDataBean.setCardType(SubscribeSubscribeColumnAdapter.TYPE_COLUMN);
                columnAdapter.addItem(itemDataBean);
            }
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(SubscribeSubscribeColumnAdapter.TYPE_MORE);
            columnAdapter.addItem(itemDataBean);
            columnAdapter.notifyDataChanged();
        } else {
            columnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded(AdLocInfo adLocInfo) {
        // The location is stored only outside young mode; show type "3" clears the
        // ADCacheFollowPop cache and asks for an ad sized to the full screen.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        this.adLocInfo = adLocInfo;
        if (this.adLocInfo != null && "3".equals(this.adLocInfo.getShowType())) {
            AdCacheManager.getInstance().clearCache("ADCacheFollowPop");
            AdCacheManager.getInstance().getCachedAd(getContext(), "ADCacheFollowPop", this.adLocInfo, presenter.getPageInfo().getPv_id(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
    }

    @Override
    public void onFollowCountChanged(boolean needShow) {
        // The presenter decides whether new followed content exists; clicking the banner scrolls
        // up and refreshes.
        if (needShow) {
            followUpdateView.setVisibility(View.VISIBLE);
        } else {
            followUpdateView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemEvent(int eventType, final int position, int id, View targView) {
        // The event branches are separate ifs on eventType and card type; the item is read before
        // any of them, so position must be a valid adapter index.
        super.onItemEvent(eventType, position, id, targView);

        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        // Event 1 on a card of type 10004 reports the user click and opens that user's page.
        if (eventType == 1 && itemDataBean.getCardType() == 10004) {
            UserInfo userInfo = (UserInfo) itemDataBean.getObject();
            presenter.reportUserClick(userInfo);

            IntentNavigator.openUserPage(getContext(), userInfo);
        }

        if (eventType == 10001 || eventType == 27) {
            // Playback is stopped only when some item is playing, which means playingPosition is
            // not -1.
            if (playerHost != null && playingPosition != -1) {
                playerHost.stopPlay();
            }
            // A card of type 3 opens the manage page; any other card here is treated as holding a
            // UserInfo.
            if (itemDataBean.getCardType() == 3) {
                presenter.reportPageItemClick(presenter.getPageInfo(), StatCode.AREA_CHECK_LIST, null, "check_list");
                Intent intent = new Intent(getContext(), SubscribeManageAty.class);
                this.getContext().startActivity(intent);
            } else {
                UserInfo userInfo = (UserInfo) itemDataBean.getObject();
                // Event 27 is logged as a page item click in AREA_USER_INFO, and event 10001 as a
                // user item click.
                if (27 == eventType) {
                    presenter.reportPageItemClick(presenter.getPageInfo(), StatCode.AREA_USER_INFO, userInfo.getItemInfo(), ActionLogHelper.getUserExtra(userInfo));
                } else {
                    presenter.reportUserItemClick(userInfo, ActionLogHelper.getUserExtra(userInfo));
                }
                IntentNavigator.openUserPage(getActivity(), userInfo);
            }
        }



        if (eventType == 10000) {
            // Events 10000 and 10003 both go to followUser; 10003 passes -1 instead of the item
            // position.
            followUser(position, (UserInfo) itemDataBean.getObject());
        }

        if (eventType == 10002) {
            // With data present, delete mode is turned on, area exposure is reported and the list
            // reloads.
            if (presenter.getDataList().size() != 0) {
                presenter.setInDeleteMode(true);
                presenter.reportAreaExposure();

                presenter.setLoading(true);

            }
        }

        if (eventType == 10003) {
            followUser(-1, (UserInfo) itemDataBean.getObject());

        }
    }

    @Subscribe(tags = @Tag("YOUNG_MODE_CHANGE"))
    public void youngModeChange(Object o) {
        // The event can arrive before initData has created the presenter, and then it is ignored.
        if (presenter == null) {
            return;
        }
        if (playerHost != null) {
            playerHost.stopPlay();
        }

        // Turning young mode on cancels the pending request, empties both lists and hides them
        // along with the add-follow text; turning it off shows the text again and starts a fresh
        // load.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            presenter.cancelRequest();
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            columnAdapter.clearItems();
            columnAdapter.notifyDataChanged();
            columnContainer.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            presenter.setYoungMode(true);
            presenter.setTopOffset(ScreenUtils.dipToPx(54.5f) + ScreenUtils.getStatusBarHeight());
            titleBar.setRightTextVisible(View.GONE);
        } else {
            titleBar.setRightTextVisible(View.VISIBLE);
            presenter.resetState();
            presenter.setLoading(true);
        }
    }


    @Subscribe(tags = @Tag("AD_IS_READY"))
    public void rxBusADIsReady(Object o) {
        // Ignores anything that is not an ad bean, ads received before onAdLoaded or with a show
        // type that is not valid, and banners that already have a parent, so the same banner is
        // never added twice.
        if (!(o instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean obj = (ADCacheBaseBean) o;
        if (obj == null
                || adLocInfo == null
                || !AdCacheManager.getInstance().isValidShowType(adLocInfo)
                || obj.getBanner() == null
                || obj.getBanner().getParent() != null) {
            return;
        }

        // Only the ad whose id matches this page's location id is placed; its actions open the
        // matching third-party message page.
        if (obj.getcId().equals(adLocInfo.getLid())) {
            obj.setmADActionInterface(new AdCardHolder.AdActionListener() {
                @Override
                public void onAdAction(String action) {
                    ThirdMessageBean bean = ThirdMessageBean.toBean(action);
                    IntentNavigator.openThirdMessage(getActivity(), bean);
                }
            });
            int vWidth = ScreenUtils.getScreenWidth();
            int vHeight = ScreenUtils.getScreenHeight();
            // Center the popup ad on the screen
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(obj.getcWidth(), obj.getcHeight());
            // On a 1080 x 2340 screen, a 900 x 1200 ad gets a left margin of 90 and a top margin
            // of 570.
            lp.leftMargin = (int) ((vWidth - obj.getcWidth() * 1.0) / 2);
            lp.topMargin = (int) ((vHeight - obj.getcHeight() * 1.0) / 2);
            ((RelativeLayout) getActivity().findViewById(R.id.rl_activity_main_tab)).addView(obj.getBanner(), lp);
        }

    }

    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADOnClose(Object o) {
        // Acts only on the matching ad while its banner is attached; after it is removed, the
        // cache is cleared so the next onAdLoaded fetches a new one.
        if (!(o instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean obj = (ADCacheBaseBean) o;
        if (adLocInfo == null
                || !AdCacheManager.getInstance().isValidShowType(adLocInfo)
                || !obj.getcId().equals(adLocInfo.getLid())
                || obj.getBanner() == null
                || obj.getBanner().getParent() == null) {
            return;
        }
        ((ViewGroup) obj.getBanner().getParent()).removeView(obj.getBanner());
        AdCacheManager.getInstance().clearCache("ADCacheFollowPop");
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onVisibleAgain() {

    }


    // Periodically refreshes the follow update counts every minute
    public class FragmentHandler extends Handler {

        /**
         * Holds the fragment weakly; once it has been collected, incoming messages are dropped.
         */
        private WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null) {
                return;
            }
            if (!(fragmentRef.get() instanceof SubscribeFrag)) {
                return;
            }

            if (msg.what == 0) {

                SubscribeFrag.this.presenter.refreshFollowCounts();
                SubscribeFrag.this.handler.sendEmptyMessageDelayed(0, 1000 * 60);

            }
        }
    }


}
