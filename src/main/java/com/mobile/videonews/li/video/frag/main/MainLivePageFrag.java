/*
 * Shows live content in a pull-to-refresh recycler. It lists either live items (type 1, the
 * default, and what MainChannelPageFrag creates) or the user's appointments (any other type), each
 * through a LiveContPresenter aimed at a different endpoint. initData builds the presenter, stores
 * it as both presenter and listController, and shows either the young-mode placeholder or the
 * normal view; list pages come back through onListData. Taps open content, toggle an appointment
 * through one cancellable request, or open the appointment screen. A toggle made while logged out
 * is replayed from onResume, and the "YOUNG_MODE_CHANGE" handler clears or restores the list.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.mine.LiveAppointAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.live.MainLivePageAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.LogBasePresenter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.live2.LiveContPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

public class MainLivePageFrag extends V4BasePlayFragment {

    private CustomTitleBar2 titleBar;
    /**
     * Same object as the inherited presenter, typed as LiveContPresenter. It is null until
     * initData runs, which getPageInfo and youngModeChange check for.
     */
    private LiveContPresenter listController;
    private View liveTitleLayout;
    // 1 为直播列表，其他为我的预约
    private int pageType = 1;
    /**
     * toggleAppoint cancels the previous request before sending a new one, and onDestroy cancels
     * the last one, so at most one is outstanding.
     */
    private ProtocolRequest appointRequest;
    /**
     * Created on the first successful appointment while push is off, then reused.
     */
    private CommonDialog pushDialog;

    /**
     * Set once onFirstVisible has run, so switching young mode off reloads only a list that was
     * already shown.
     */
    private boolean refreshRequested;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createPlayAdapter();
    }

    /**
     * type 为 1 时展示直播列表，为 2 时展示我的预约
     */
    public static MainLivePageFrag newInstance(int type) {
        // initData reads the type back; without arguments the fragment keeps type 1.
        MainLivePageFrag fragment = new MainLivePageFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PageInfo getPageInfo() {
        // Returns null when listController is not a LogBasePresenter, including before initData,
        // when it is null.
        if (listController instanceof LogBasePresenter) {
            return listController.getPageInfo();
        }
        return null;
    }

    @Override
    public void initListeners() {
        liveTitleLayout = findView(R.id.ll_live_page_title);
        titleBar = (CustomTitleBar2) findView(R.id.title_bar_frag_live_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_main_live_page_recycler);
        recyclerView = (RecyclerView) findView(R.id.recycler_main_live_page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_live_page;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            // Arguments override the default type only when they are present.
            pageType = getArguments().getInt("type", 1);
        }
        // Both branches build the same anonymous presenter and differ only in endpoint and title
        // handling. onReload restores the view after the presenter's own reload.
        if (pageType == 1) {
            presenter = new LiveContPresenter(getActivity(), this, "/clt/jsp/v4/getLiveConts.jsp", pageType) {

                @Override
                public ViewGroup getContainer() {
                    return (ViewGroup) MainLivePageFrag.this.findView(R.id.rl_frag_main_live_page);
                }

                @Override
                public void onReload() {
                    super.onReload();
                    restoreView();
                }

            };
            liveTitleLayout.setVisibility(View.GONE);
        } else {
            liveTitleLayout.setVisibility(View.VISIBLE);
            presenter = new LiveContPresenter(getActivity(), this, "/clt/jsp/v4/myLiveAppoints.jsp", pageType) {

                @Override
                public ViewGroup getContainer() {
                    return (ViewGroup) MainLivePageFrag.this.findView(R.id.rl_frag_main_live_page);
                }

                @Override
                public void onReload() {
                    super.onReload();
                    restoreView();
                }

            };
            titleBar.setTitleText("我的预约");
        }

        // The cast holds because both branches create a LiveContPresenter.
        listController = (LiveContPresenter) presenter;
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // The recycler area stays hidden until onListData finds items.
        refreshLayout.setVisibility(View.GONE);
        // In young mode only the young-mode placeholder is shown and nothing is requested.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            listController.showYoungMode();
        } else {
            listController.restoreView();
        }
        // The appointment list starts loading at once, while the live list starts only from
        // onFirstVisible.
        if (pageType == 2) { // 我的预约
            presenter.setLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any in-flight appointment request along with the fragment.
        if (appointRequest != null) {
            appointRequest.cancel();
            appointRequest = null;
        }
    }

    @Override
    public void onListData(List<Object> list, boolean isRefresh, boolean islastPage, boolean nodata) {
        if (YoungModeManager.getInstance().isYoungModeOn()) { //青少年模式时，直播列表清除掉了
            adapter.clearItems();
            adapter.notifyDataChanged();
            refreshLayout.g();
            listController.showYoungMode();
        } else {
            // After the base class applies the data, an empty adapter hides the recycler and shows
            // the no-data placeholder and message; otherwise the recycler is shown.
            super.onListData(list, isRefresh, islastPage, nodata);
            if (adapter.getItemCount() == 0) {
                refreshLayout.setVisibility(View.GONE);
                listController.showEmpty(R.drawable.no_data_default, "还没有预约过直播，\n快去预约吧~");
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int oneCardVisibility, int endCardVisibleity) {
        List<BaseLogProtocol> list = new ArrayList<BaseLogProtocol>();
        // Returns null, not an empty list, when either bound is negative. Otherwise the range is
        // inclusive: bounds 2..5 with 4 items check positions 2 and 3 and skip 4 and 5.
        if (oneCardVisibility < 0 || endCardVisibleity < 0) {
            return null;
        }
        for (int i = oneCardVisibility; i <= endCardVisibleity; i++) {
            if (i >= adapter.getItemCount()) {
                continue;
            }
            ItemDataBean item = (ItemDataBean) adapter.getItem(i);
            // Only cards of type 10002 or 10001 with a non-null object are collected.
            if (item.getCardType() != 10002
                    && item.getCardType() != 10001) {
                continue;
            }
            ListContInfo listContInfo = (ListContInfo) item.getObject();

            if (listContInfo != null) {
                list.add(listContInfo);
            }
        }
        return list;
    }

    public V4BasePlayAdapter createPlayAdapter() {
        V4BasePlayAdapter adapter = new MainLivePageAdapter();

        return adapter;
    }

    @Override
    public void onItemEvent(int eventType, int position, int viewType, View view) {
        // The three event checks are separate ifs, not else-ifs, and the base handler runs
        // afterwards in every case.
        ItemDataBean data = (ItemDataBean) adapter.getItem(position);
        if (eventType == 1) {
            ListContInfo contInfo = (ListContInfo) data.getObject();
            if (contInfo == null) {
                return;
            }
            // The click goes to the presenter, then the content opens, only for medium and
            // appointment cards.
            if (data.getCardType() == MainLivePageAdapter.MEDIUM_CARD_TYPE
                    || data.getCardType() == MainLivePageAdapter.APPOINT_CARD_TYPE) {
                listController.onContClick(contInfo);

                IntentNavigator.openListContWithRect(getActivity(), contInfo, false, 1,
                        new RectBean(view, 0), 0);
            }
        }

        if (eventType == MainLivePageAdapter.LIVE_CLICK_CODE) {
            toggleAppoint(position);
        }

        if (eventType == MainLivePageAdapter.APPOINT_CLICK_CODE) {
            // The appointment screen opens only when checkLoginWithTag passes; the click is logged
            // with page info alone.
            if (IntentNavigator.checkLoginWithTag(getActivity(), "mineOrder")) {
                ActionLogHelper.buildClickLog(listController.getPageInfo(), (AreaInfo) null, (ItemInfo) null);
                Intent intent = new Intent(getActivity(), LiveAppointAty.class);
                getActivity().startActivity(intent);
            }
        }
        super.onItemEvent(eventType, position, viewType, view);
    }

    /**
     * -1 means no toggle is waiting; toggleAppoint sets it when login is needed, and onResume
     * replays and clears it.
     */
    private int pendingAppointPosition = -1;

    /**
     * 是否预约
     *
     * @param position
     */
    private void toggleAppoint(final int position) {
        ItemDataBean data = (ItemDataBean) adapter.getItem(position);
        final ListContInfo info = (ListContInfo) data.getObject();
        // Without login, the position is remembered and no request is sent.
        if (!IntentNavigator.checkLogin((Context) getActivity())) {
            pendingAppointPosition = position;
            return;
        }

        if (appointRequest != null) {
            appointRequest.cancel();
            appointRequest = null;
        }

        String operation;
        // The direction follows the current flag: "0" sends operation "1" and logs reserve; any
        // other value sends "2" and logs cancel_reserve.
        if ("0".equals(info.getIsAppoint())) {
            ActionLogHelper.buildClickLog(listController.getPageInfo(), "reserve", info.getAreaInfo(), info.getItemInfo());
            operation = "1";
        } else {
            ActionLogHelper.buildClickLog(listController.getPageInfo(), "cancel_reserve", info.getAreaInfo(), info.getItemInfo());
            operation = "2";
        }

        appointRequest = ApiRequests.optLiveAppoint(info.getContId(), operation, new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                listController.showProgress(true);
            }

            @Override
            public void onSuccess(BaseProtocol object) {
                // The flag is still unchanged here, so it again shows which way the request went
                // before it is flipped. The list is redrawn after either branch.
                if ("0".equals(info.getIsAppoint())) {
                    info.setIsAppoint("1");
                    listController.showToast(R.string.appoint_success);
                    // When push is off, a successful appointment shows a dialog whose buttons are
                    // cancel and a link to the push settings.
                    if (!AppSettings.getInstance().isCanPush()) {
                        if (pushDialog == null) {
                            String title = getResources().getString(R.string.push_close_title);
                            String msg = getResources().getString(R.string.push_close_msg);
                            String[] items = {
                                    getResources().getString(R.string.btn_cancel),
                                    getResources().getString(R.string.push_goto_open)};
                            pushDialog = new CommonDialog(getContext(), title, msg, items, 2);
                            pushDialog.setOnButtonClickListener(dialogClickListener);
                        }
                        pushDialog.show();
                    }
                } else {
                    info.setIsAppoint("0");
                    listController.showToast(R.string.cancel_appoint_success);
                }
                adapter.notifyDataChanged();
                listController.hideProgress();
            }

            @Override
            public void onError(String code, String msg) {
                // The flag is not changed on failure, so it picks the matching failure message.
                if ("0".equals(info.getIsAppoint())) {
                    showToastRes(R.string.appoint_fail);
                } else {
                    showToastRes(R.string.cancel_appoint_fail);
                }
                listController.hideProgress();
            }
        });
    }

    private CommonDialog.CommonDialogClickListener dialogClickListener = new CommonDialog.CommonDialogClickListener() {
        @Override
        public void onButtonClick(View view, int clickidx) {
            // Only index 1 acts, opening the settings page; any other index does nothing.
            switch (clickidx) {
                case 1:
                    IntentNavigator.openSettingPage(getContext());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFirstVisible() {
        // Set even in young mode, so youngModeChange reloads the list once young mode is turned
        // off.
        refreshRequested = true;
        if (!YoungModeManager.getInstance().isYoungModeOn()) {
            if (rootView != null) {
                // With a root view, the first load is posted 300 ms later; without one, it starts
                // at once.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.setLoading(true);
                    }
                }, 300);
            } else {
                presenter.setLoading(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replayed only when the user is now logged in and young mode is off; the position is
        // cleared either way, so each toggle is retried at most once.
        if (pendingAppointPosition != -1) {
            if (MelsaNorApplication.getInstance().isLoggedIn() && !YoungModeManager.getInstance().isYoungModeOn()) {
                toggleAppoint(pendingAppointPosition);
            }
            pendingAppointPosition = -1;
        }
    }

    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object object) {
        if (listController == null) {
            return;
        }
        if (YoungModeManager.getInstance().isYoungModeOn()) { // 青少年模式时,
            // Any in-flight list request is cancelled and the list cleared before the placeholder
            // shows.
            listController.cancelRequest();
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            listController.showYoungMode();
        } else {
            if (refreshRequested) { //滑动到了列表页
                listController.restoreView();
                // Only a list that was already shown reloads; otherwise the view is just restored
                // and loading waits for onFirstVisible.
                listController.setLoading(true);
            } else {
                listController.restoreView();
            }
        }
    }
}
