/*
 * Shows a location-based video feed built on the shared play-list fragment, with a
 * LocalChannelPresenter that loads the list and the ad slot info. Data is requested in initData
 * and again on first visibility, except while young mode is on, when the presenter shows its
 * young-mode view instead. Once the ad slot info arrives, either a popup ad is fetched or a
 * handler message is sent; the same message is sent after that popup is closed or fails. The
 * message triggers a one-time location check that may offer the user an automatically detected
 * channel. RxBus events for channel changes, young-mode changes and ad readiness, close and error
 * update the list, the popup and the shared state fields.
 */
package com.mobile.videonews.li.video.frag.main;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.adapter.main.localchannel.V4LocalChannelAdapter;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.localchannel.LocalChannelPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LocationHelper;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.util.List;

/**
 * 同城页
 */
public class V4LocalChannelFrag extends V4BasePlayFragment implements LocalChannelPresenter.AdLoadListener, LocationHelper.LocationCallback {

    /**
     * The same object as the inherited presenter, kept under its concrete type so
     * presenter-specific calls such as showYoungMode and logAreaShow need no cast.
     */
    private LocalChannelPresenter controller;
    /**
     * Mirrors the application's isLocalChannel flag; it is set in initData and in changeLocation
     * and picks the scroll targets in doScrollToTop and the 40dp offset in onListData.
     */
    private boolean isLocalMode = true;
    /**
     * Set once onFirstVisible runs; before that, a channel change only clears the list, and a
     * young-mode change only requests data without showing the loading state.
     */
    private boolean hasStarted = false;
    /**
     * Cleared on the first handled message, so the location check and the dialog it may trigger
     * run at most once per fragment instance, even though three ad paths can send the message.
     */
    private boolean needLocationCheck = true;
    /**
     * Ad slot info from the last onAdLoaded call; the popup ready, close and error handlers match
     * incoming ads against its lid and show type.
     */
    private AdLocInfo adLocInfo;
    /**
     * Item fully visible when the user started dragging, or -1 after the list settles;
     * onRecyclerScrollStateChanged uses it to choose the snap target.
     */
    private int lastCompletelyVisiblePos;

    /**
     * Handles the message sent from the ad paths on the main thread; it drops the message once the
     * activity is gone, so no dialog or request starts for a finishing screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return true;
            }
            if (getActivity() instanceof MainTabAty && needLocationCheck) {
                needLocationCheck = false;
                // The location check continues only when MainTabAty.checkLocalChannel returns
                // false; with location permission a fix is requested first, otherwise the auto
                // channel is requested straight away without one.
                if (!((MainTabAty) getActivity()).checkLocalChannel()) {
                    if (PermissionUtils2.hasLocationPermission(getActivity())) {
                        LocationHelper.getInstance().start(V4LocalChannelFrag.this);
                    } else {
                        requestAutoLocalChannel();
                    }
                }
            }
            return true;
        }
    });

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Delegates to createLocalAdapter, which is public, so the concrete adapter class can be
        // changed in one place.
        return createLocalAdapter();
    }

    public V4BasePlayAdapter createLocalAdapter() {
        return new V4LocalChannelAdapter(getActivity());
    }

    @Override
    public void onFirstVisible() {
        // Recorded before the young-mode check, so later channel and young-mode events treat the
        // page as started even when no data was requested here.
        hasStarted = true;
        // 申请定位权限
        if (!PermissionUtils2.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionUtils2.requestLocationPermission(getContext());
        }
        if (!YoungModeManager.getInstance().isYoungModeOn()) {
            if (rootView != null) {
                // Posted through the root view with a 300 ms delay; without a root view the
                // refresh runs at once.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLocalChannel();
                    }
                }, 300);
            } else {
                refreshLocalChannel();
            }
        }
    }

    @Override
    public void onVisibleAgain() {
        Logger.e(tag, "adCache_enterFragmentAction");
        // Media ads under the list cache key are restarted on return and released in
        // onFragmentHide, so they hold their resources only while the page is visible.
        AdCacheManager.getInstance().restartMediaAds("ADCacheLocalChannel");
    }

    @Override
    public void onFragmentHide() {
        Logger.e(tag, "adCache_leaveFragment");
        AdCacheManager.getInstance().releaseMediaAds("ADCacheLocalChannel");
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_local_channel;
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // The base list code works on refreshLayout and recyclerView, so both must be bound here
        // before the base class uses them.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findView(R.id.recyclerView_classify_list_content);
    }

    @Override
    public void initData() {
        super.initData();

        // Compact mode applies only when the adapter is the local-channel type; an adapter from an
        // overriding createLocalAdapter of another type keeps its default.
        if (adapter instanceof V4LocalChannelAdapter) {
            ((V4LocalChannelAdapter) adapter).setCompactMode(true);
        }
        // 初始化presenter
        presenter = new LocalChannelPresenter(getContext(), this, this) {

            @Override
            public ViewGroup getContainerView() {
                return (ViewGroup) V4LocalChannelFrag.this.findView(R.id.rl_frag_local_channel);
            }

            @Override
            public void onReload() {
                super.onReload();
                requestData();
            }
        };
        // Assigned right after the presenter is created; the handlers that use controller can run
        // only after initData, and youngModeChange returns early while it is still null.
        controller = (LocalChannelPresenter) presenter;

        // The visible band for autoplay runs from below the status bar plus 54.5dp of header to
        // above the bottom tab bar less 0.5dp.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(54.5f);
        screenBottom = ScreenUtils.getScreenHeight() - (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height) - ScreenUtils.dpToPx(0.5f);

        // The cover is the screen width less 20dp at 16:9; at 1080 px wide and 3x density: 1080 -
        // 60 = 1020, and 1020 * 9 / 16 = 573 with integer division.
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(20);
        coverHeight = coverWidth * 9 / 16;
        setCoverId(R.id.rl_item_video_list_video);
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            isLocalMode = true;
        } else {
            isLocalMode = false;
        }

        // 若当前为青少年模式，则不刷新地区页
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            // In young mode the ad is marked loaded before the young-mode view is shown, and no
            // list is requested.
            controller.setAdLoaded(true);
            controller.showYoungMode();
        } else {
            controller.requestData();
        }

    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // When scrolling stops with item 0 still partly on screen, the list snaps: to item 1 if
        // item 0 was fully visible when the drag began, otherwise back to 0. Example: a drag
        // starting at position 0 that stops halfway leaves first visible 0, so it scrolls to item
        // 1.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                if (lastCompletelyVisiblePos == 0) {
                    scrollToItem(1);
                } else {
                    scrollToItem(0);
                }
            }
            // Reset so a later fling or programmatic scroll that never passes through dragging
            // cannot reuse an old drag start.
            lastCompletelyVisiblePos = -1;
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            lastCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public void doScrollToTop(final boolean isRefresh) {
        // Nothing to scroll when there are no items or no laid-out children.
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // Far scrolls first jump to a nearby position without animation: item 5 in local mode, 15
        // otherwise. Example: local mode with first visible 40 jumps to 5, then smooth-scrolls the
        // last short stretch.
        int targetPos = isLocalMode ? 5 : 15;
        if (layoutManager.findFirstVisibleItemPosition() > targetPos) {
            recyclerView.scrollToPosition(targetPos);
            // The smooth scroll waits for the layout after the jump, and the listener removes
            // itself on the first callback so it runs once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A refresh always targets item 0; a plain scroll-to-top targets item 1 in
                    // local mode and 0 otherwise.
                    if (isRefresh) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        if (isLocalMode) {
                            recyclerView.smoothScrollToPosition(1);
                        } else {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                    if (isRefresh) {
                        // For a refresh, refreshLayout.h() is called 200 ms later, after the
                        // smooth scroll has started.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.h();
                            }
                        }, 200);
                    }
                }

            });
        } else {
            // Same targets and delayed h() call as the jump path, used when the list is already
            // within targetPos items of the top.
            if (isRefresh) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                if (isLocalMode) {
                    recyclerView.smoothScrollToPosition(1);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
            if (isRefresh) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.h();
                    }
                }, 200);
            }

        }

    }

    @Override
    public void onItemEvent(int eventType, int position, int viewType, View view) {

        // Routing is by the clicked item's card type and, for some types, by event type or the
        // clicked view id; a card that matches no branch falls through to the base handler.
        ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        if (item.getCardType() == 10000) {
            // Playback is stopped before leaving the page for the city chooser.
            if (playerHost != null) {
                playerHost.stopPlay();
            }
            controller.logAreaShow();
            IntentNavigator.openLocalCity(getContext());
        }

        if (item.getCardType() == 10001) {
            IntentNavigator.openLocalCity(getContext());
        }


        // 快速选择推荐区域
        if (item.getCardType() == 10002 && view.getId() == R.id.tv_item_location_hot_select_set) {

            controller.logAreaClick();

            // For this card the item's object is taken as a LocalChannelInfo and passed to the
            // application's changeLocalChannel.
            LocalChannelInfo info = (LocalChannelInfo) item.getObject();
            MelsaNorApplication.getInstance().changeLocalChannel(info);
        }

        // 查看我的订阅
        if (eventType == 27
                && 3 == item.getCardType()) {
            if (playerHost != null) {
                playerHost.stopPlay();
            }
            // 统计，点击查看我的订阅
            controller.reportPageItemClick(controller.getPageInfo(), StatCode.CODE_114012, null, "check_list");
            Intent intent = new Intent(getContext(), SubscribeManageAty.class);
            getContext().startActivity(intent);
            return;
        }

        super.onItemEvent(eventType, position, viewType, view);
    }

    /**
     * 刷新同城频道数据
     */
    public void refreshLocalChannel() {
        // Requests fresh list data and turns on the presenter's loading state.
        controller.requestData();
        presenter.setLoading(true);
    }

    @Override
    public void onListData(List<Object> list, boolean isRefresh, boolean isClearDB, boolean isFirstPage) {
        // Data that arrives after young mode was switched on is dropped: the list is emptied,
        // refreshLayout.g() is called and the young-mode view is shown.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            adapter.clearItems();
            adapter.notifyDataChanged();
            refreshLayout.g();
            controller.showYoungMode();
        } else {
            super.onListData(list, isRefresh, isClearDB, isFirstPage);
            if (isLocalMode) {
                // The scroll waits for the new items to be laid out and runs once.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 首次进入只记录标记，之后向下滚动40dp
                        if (isClearDB) {
                            if (!SharedHelper2.getInstance().getBoolean("LOCAL_CHANNEL_IS_FIRST_IN", false)) {
                                SharedHelper2.getInstance().putBoolean("LOCAL_CHANNEL_IS_FIRST_IN", true);
                            } else {
                                recyclerView.scrollBy(0, ScreenUtils.dpToPxInt(40));
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    protected String getPageTag() {
        return StatCode.CODE_114010;

    }

    @Subscribe(tags = {@Tag("LOCAL_CHANGE")})
    public void changeLocation(Object obj) {
        // The list is hidden and emptied right away so items from the old channel are not shown
        // while the new one loads.
        refreshLayout.setVisibility(View.GONE);
        if (MelsaNorApplication.getInstance().isLocalChannel()) {
            isLocalMode = true;
        } else {
            isLocalMode = false;
        }
        adapter.clearItems();
        adapter.notifyDataChanged();
        // Before the page has been shown there is nothing to scroll or reload; onFirstVisible
        // loads the current channel later.
        if (hasStarted) {
            recyclerView.scrollToPosition(0);
            refreshLocalChannel();
        }
    }

    @Override
    protected int getTargetPosition() {
        return 0;
    }

    @Override
    public void onPageData(Object pageInfo, int curPage, int totalPage) {
        super.onPageData(pageInfo, curPage, totalPage);
    }

    @Override
    public void onLocationReceived(LocationHelper.LocationInfo2 info) {
        // A received location only starts the auto channel request; the location info itself is
        // not read here, and a failed fix does nothing.
        requestAutoLocalChannel();
    }

    @Override
    public void onLocationFailed() {
    }

    private void requestAutoLocalChannel() {
        // Asks the server for the automatically detected channel and may offer it in a dialog on
        // MainTabAty.
        ApiRequests.getCategoriesSimple(new DataCallback<CategoryListProtocol>() {
            @Override
            public void onSuccess(CategoryListProtocol result) {
                if (getActivity() == null) {
                    return;
                }
                // A missing result or empty channel code ends the request with no dialog and no
                // stored code.
                LocalChannelInfo currentLocalChannel = result.getAutoLocalChannelInfo();
                if (currentLocalChannel != null && !TextUtils.isEmpty(currentLocalChannel.getChannelCode())) {
                    // The previous auto code is read before the new one is stored, so the
                    // comparison below uses the earlier value.
                    String changeLocalChannel = SharedHelper2.getInstance().getString("LOCAL_CHANNEL_IS_CHANGE_CODE", "");
                    SharedHelper2.getInstance().putString("LOCAL_CHANNEL_IS_CHANGE_CODE", currentLocalChannel.getChannelCode());
                    if (MelsaNorApplication.getInstance().isLocalChannel()) {
                        LocalChannelInfo myLocalChannel = MelsaNorApplication.getInstance().getLocalChannel();
                        // In local mode the dialog appears only when the detected code differs
                        // from the user's channel and from the stored previous auto code. Example:
                        // user on A, stored empty, detected B gives a dialog; next time detected B
                        // matches the stored B and nothing shows; detected C shows it again.
                        if (!currentLocalChannel.getChannelCode().equals(myLocalChannel.getChannelCode())) {
                            if (TextUtils.isEmpty(changeLocalChannel)) {
                                ((MainTabAty) getActivity()).showLocalChannelDialog(currentLocalChannel);
                            } else if (!changeLocalChannel.equals(currentLocalChannel.getChannelCode())) {
                                ((MainTabAty) getActivity()).showLocalChannelDialog(currentLocalChannel);
                            }
                        }
                    } else {
                        ((MainTabAty) getActivity()).showLocalChannelDialog(currentLocalChannel);
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String desc) {
            }
        });
    }

    @Override
    public void onAdLoaded(AdLocInfo adInfo) {
        adLocInfo = adInfo;
        // Show type "3" takes the popup path: the popup cache is cleared and a new ad is fetched
        // at full screen size; the location message then waits for that popup's close or error
        // event. Any other type, or null info, sends the message at once.
        if (adLocInfo != null && "3".equals(adLocInfo.getShowType())) {
            //清理之前的数据
            AdCacheManager.getInstance().clearCache("ADCacheLocalChannelPop");
            //获取popup广告数据
            AdCacheManager.getInstance().getCachedAd(getContext(), "ADCacheLocalChannelPop", adInfo, controller.getPageInfo().getPv_id(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object object) {
        if (controller == null) {
            return;
        }
        // Switching young mode on cancels the pending request, clears the list and shows the
        // young-mode view; switching it off reloads, with the loading state only once the page has
        // been shown.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            controller.cancelRequest();
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            refreshLayout.setVisibility(View.GONE);
            controller.setAdLoaded(true);
            controller.showYoungMode();
        } else {
            if (hasStarted) {
                controller.requestData();
                controller.setLoading(true);
            } else {
                controller.requestData();
            }
        }
    }

    /**
     * 广告准备好了（List和Popup）
     */
    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object object) {
        // Events carrying anything other than an ADCacheBaseBean are ignored.
        boolean isAdCache = object instanceof ADCacheBaseBean;
        if (!isAdCache) {
            return;
        }
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) object;
        // List ads: each ad card (card type 4) whose ADBean lid equals the ready ad's cId is
        // refreshed in place, so one ready ad can refresh several matching cards.
        if (adCacheBaseBean.getAdKey().equals("ADCacheLocalChannel")) {
            if (adapter == null || !isAdCache) {
                return;
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ItemDataBean adDataBean = (ItemDataBean) adapter.getItem(i);
                if (adDataBean.getCardType() == 4
                        && adDataBean.getObject() != null && adDataBean.getObject() instanceof ADBean
                        && !TextUtils.isEmpty(adCacheBaseBean.getcId())
                        && ((ADBean) adDataBean.getObject()).getAdLocInfo() != null
                        && !TextUtils.isEmpty(((ADBean) adDataBean.getObject()).getAdLocInfo().getLid())
                        && ((ADBean) adDataBean.getObject()).getAdLocInfo().getLid().equals(adCacheBaseBean.getcId())) {
                    adapter.refreshItem(i);
                }
            }

        } else if (adCacheBaseBean != null && adLocInfo != null && AdCacheManager.getInstance().isValidShowType(adLocInfo)
                && adCacheBaseBean.getBanner() != null && adCacheBaseBean.getBanner().getParent() == null
                && adCacheBaseBean.getcId().equals(adLocInfo.getLid())) {
            adCacheBaseBean.setmADActionInterface(new AdCardHolder.AdActionListener() {
                @Override
                public void onAdAction(String thirdMessage) {
                    // Clicks on the popup are turned into a ThirdMessageBean and routed through
                    // IntentNavigator.
                    ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(thirdMessage);
                    IntentNavigator.openThirdMessage(getActivity(), thirdMessageBean);
                }
            });
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adCacheBaseBean.getcWidth(), adCacheBaseBean.getcHeight());
            // The popup is centred on the main activity root. Example: a 1080 x 1920 screen and a
            // 600 x 800 ad give leftMargin 240 and topMargin 560.
            params.leftMargin = (int) ((screenWidth - adCacheBaseBean.getcWidth() * 1.0) / 2);
            params.topMargin = (int) ((screenHeight - adCacheBaseBean.getcHeight() * 1.0) / 2);
            RelativeLayout rootView = getActivity().findViewById(R.id.rl_activity_main_tab);
            rootView.addView(adCacheBaseBean.getBanner(), params);
        }
    }

    /**
     * popup广告点击了关闭
     */
    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADOnClose(Object object) {
        if (!(object instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean adCacheBean = (ADCacheBaseBean) object;
        // Only a close for the stored slot is acted on; the banner is removed from its parent and
        // the popup cache cleared if it is still attached.
        if (adLocInfo != null && AdCacheManager.getInstance().isValidShowType(adLocInfo) && adCacheBean.getcId().equals(adLocInfo.getLid())) {
            if (adCacheBean.getBanner() != null && adCacheBean.getBanner().getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) adCacheBean.getBanner().getParent();
                viewGroup.removeView(adCacheBean.getBanner());
                AdCacheManager.getInstance().clearCache("ADCacheLocalChannelPop");
            }
            // Closing a show-type "3" popup sends the location message that onAdLoaded held back.
            if ("3".equals(adLocInfo.getShowType())) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 某个广告加载失败了
     */
    @Subscribe(tags = {@Tag("AD_IS_ERROR")})
    public void rxBusADIsError(Object object) {
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) object;
        // A failed popup for the stored slot with show type "3" sends the same location message,
        // so the location check does not depend on the popup loading.
        if (adLocInfo != null && AdCacheManager.getInstance().isValidShowType(adLocInfo) && adCacheBaseBean.getcId().equals(adLocInfo.getLid())) {
            if ("3".equals(adLocInfo.getShowType())) {
                handler.sendEmptyMessage(0);
            }
        }
    }

}
