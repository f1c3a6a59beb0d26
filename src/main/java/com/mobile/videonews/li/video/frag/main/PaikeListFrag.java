/*
 * Fragment that shows a two-column grid of videos, plays a sample video inline and sends card taps
 * to other screens. initData builds an anonymous PaikeListPresenter, which reports list data
 * through onListData and income messages through onPaikeMsg. onListData sets the cover size, the
 * cover view id and the refresh behaviour from the application's isNotSpecialLevel flag, then
 * hands the list to the base class. onItemEvent branches on the event code and card type, and
 * usually stops playback through playerHost.onCompleted before opening an activity. RxBus handlers
 * react to top-hint, ad-ready and young-mode events, and young mode clears the list and suppresses
 * requests.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MyContListAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.mine.NoticeAty;
import com.mobile.videonews.li.video.act.mine.WebViewAty;
import com.mobile.videonews.li.video.act.ranklist.PaikeRankListAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.paike.PaikeListAdapter;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.NormalPaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeConfigInfo;
import com.mobile.videonews.li.video.pages.paike.PaikeListPresenter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客列表
 */

public class PaikeListFrag extends V4BasePlayFragment implements PaikeListPresenter.PaikeMsgCallback {

    /**
     * The base adapter cast to its concrete type in initData; it is null until initData runs.
     */
    private PaikeListAdapter paikeAdapter;


    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Delegates so that the base class's adapter field holds a PaikeListAdapter, which the
        // cast in initData depends on.
        return createPaikeAdapter();
    }

    /**
     * The same object as the base presenter field, typed as PaikeListPresenter; it is assigned in
     * initData.
     */
    private PaikeListPresenter paikePresenter;
    private CustomTitleBar2 titleBar;
    /**
     * Shown or hidden by updateTitleVisibility and hidden by resetAndRefresh.
     */
    private View titleContainer;

    @Override
    public int getLayoutId() {
        return R.layout.frag_paike_list;
    }


    @Override
    public void initListeners() {
        // These lookups must run before initData, because initData uses titleBar and refreshLayout
        // right away.
        super.initListeners();

        titleContainer = findView(R.id.rl_frag_paike_main_container_title);
        titleBar = (CustomTitleBar2) findView(R.id.title_bar_frag_main_paike_container);
        // refreshLayout and recyclerView are base-class fields filled here.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_paike_list);
        recyclerView = (RecyclerView) findView(R.id.recycler_frag_paike_list);

    }

    @Override
    public void initData() {
        super.initData();
        // getContainer hands the presenter the rl_frag_paike_list group. The reload action
        // requests data, rebuilds the top hint and turns the loading state on.
        presenter = new PaikeListPresenter(getContext(), this) {

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) PaikeListFrag.this.findView(R.id.rl_frag_paike_list);
            }

            @Override
            public void onReloadClick() {
                requestData();
                if (PaikeListFrag.this.presenter != null) {
                    PaikeListFrag.this.paikeListTopHint(new Object());
                    PaikeListFrag.this.presenter.setLoading(true);
                }
            }
        };
        // This cast is valid because presenter was built as a PaikeListPresenter just above; the
        // fragment itself is registered as the refresh listener.
        paikePresenter = (PaikeListPresenter) presenter;
        paikePresenter.setRefreshListener(this);

        paikeAdapter = (PaikeListAdapter) adapter;
        // The adapter receives the refresh layout, which onListData later reconfigures.
        paikeAdapter.setRefreshLayout(refreshLayout);


        titleBar.setLeftTextVisible(View.GONE);


        titleBar.setRightTextVisible(View.GONE);


        // Tapping the title scrolls the list back to the top.
        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaikeListFrag.this.scrollToTop();

            }
        });

        // screenTop is the status bar height plus the 54.5dp title area, the same offset later
        // passed to showYoungModeView.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(54.5f);


        // screenBottom is the screen height minus the bottom tab bar height and a 0.5dp divider,
        // giving the lower edge of the list area.
        screenBottom = ScreenUtils.getScreenHeight()
                - (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height)
                - ScreenUtils.dp2px(0.5f);

        // In young mode no request is made and only the young-mode view is shown; otherwise the
        // top hint is built and the first request starts here.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            paikePresenter.showYoungModeView(ScreenUtils.dp2px(54.5f) + ScreenUtils.getStatusBarHeight());
        } else {
            paikeListTopHint(new Object());
            paikePresenter.requestData();
        }


    }

    /**
     * Set once the fragment has first become visible; youngModeChange reads it to decide whether
     * leaving young mode should also show loading.
     */
    private boolean firstVisible;

    @Override
    public void onFirstVisible() {
        firstVisible = true;
        // Drops any page cache entry stored under "PAIKE_LIST" on first display.
        PageCache.remove("PAIKE_LIST");
        // In normal mode the request already started in initData, so only the loading state is
        // switched on; in young mode just the title is updated.
        if (!YoungModeManager.getInstance().isYoungModeOn()) {
            if (presenter != null) {
                presenter.setLoading(true);
            }
        } else {
            updateTitleVisibility();
        }
    }


    /**
     * The title bar shows the page title only when isNotSpecialLevel is true; otherwise the whole
     * title area is hidden.
     */
    private void updateTitleVisibility() {
        if (MelsaNorApplication.getInstance().isNotSpecialLevel()) {
            titleContainer.setVisibility(View.VISIBLE);
            titleBar.setTitleText(R.string.normal_paike_page);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibleAgain() {
        Logger.e(tag, "enterFragmentAction");
        // Pairs with releaseMediaAds in onFragmentHide, which uses the same "ADCachePaike" key.
        AdCacheManager.getInstance().restartMediaAds("ADCachePaike");
    }


    @Override
    public int getSpanCount() {
        // A two-column grid; getItemSpanSize gives normal cards a single column so that two fit
        // per row.
        return 2;
    }


    @Override
    protected String getPageTag() {
        return StatCode.CODE_104005;
    }

    /**
     * 数据回调
     *
     * @param data
     * @param bNoMore
     * @param bError
     * @param bLoadFromCache
     */
    @Override
    public void onListData(List<Object> data, boolean bNoMore, boolean bError, boolean bLoadFromCache) {
        // The cover is 16:9 in both branches. For example, on a 1080px screen at density 3, this
        // branch gives 1080 - 60 = 1020px wide and 1020*9/16 = 573px high after integer division.
        // The other branch subtracts 30dp and gives 990 by 556. Pull-to-refresh and load-more are
        // turned off here and on in the other branch.
        updateTitleVisibility();
        if (MelsaNorApplication.getInstance().isNotSpecialLevel()) {
            setCoverId(R.id.rl_paike_list_cont);
            coverWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2pxInt(20));
            coverHeight = coverWidth * 9 / 16;
            refreshLayout.setEnablePullToRefresh(false);
            refreshLayout.setLoadMoreVisible(false);
        } else {
            coverWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2pxInt(30));
            coverHeight = coverWidth * 9 / 16;
            setCoverId(R.id.rl_v4_play_view_cont);
            refreshLayout.setEnablePullToRefresh(true);
            refreshLayout.setLoadMoreVisible(true);
        }
        // The cover and refresh settings must be in place before the base class binds the new
        // list.
        super.onListData(data, bNoMore, bError, bLoadFromCache);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyLoad() {
        // Clears the flag that onFragmentHide sets, before the base lazy load runs.
        suspended = false;
        super.lazyLoad();
    }

    @Override
    public void onFragmentHide() {

        // Because suspended has just been set, the check comes down to whether a position is
        // playing (not -1); if so, playback is stopped before the ads are released.
        suspended = true;

        if (suspended && playingPosition != -1) {
            if (playerHost != null) {
                playerHost.onCompleted();
            }
        }
        AdCacheManager.getInstance().releaseMediaAds("ADCachePaike");

    }

    public V4BasePlayAdapter createPaikeAdapter() {
        return new PaikeListAdapter(getActivity());
    }


    @Override
    public int getItemSpanSize(int position) {
        // Assumes every row is an ItemDataBean; normal video cards fill one of the two spans, and
        // every other card uses the base class's size.
        ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        if (bean.getCardType() == PaikeListAdapter.TYPE_NORMAL_CONT) {
            return 1;
        } else {
            return super.getItemSpanSize(position);
        }
    }


    @Override
    public void onItemEvent(int what, final int position, int state, View view) {
        // The checks below are independent ifs rather than else-ifs, and the base onItemEvent runs
        // at the end for every event.
        final ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        // Code 1 is a card tap. A normal video card stops inline playback and opens the full
        // player, passing 1 when getAspectRatio is "1" and 0 otherwise.
        if (what == 1) {
            if (bean.getCardType() == PaikeListAdapter.TYPE_NORMAL_CONT) {
                if (playerHost != null) {
                    playerHost.onCompleted();
                }

                NormalPaikeVideoInfo object = (NormalPaikeVideoInfo) bean.getObject();

                PlayData playData = PlayerDataConverter.fromNormalPaikeVideoInfo(object);
                playData.setPageAreaItem(paikePresenter.getPageInfo(), object.getAreaInfo(), object.getItemInfo());

                if ("1".equals(object.getAspectRatio())) {
                    IntentNavigator.openVideoPlayer(getActivity(), playData, 1);
                } else {
                    IntentNavigator.openVideoPlayer(getActivity(), playData, 0);
                }

            }

            if (bean.getCardType() == PaikeListAdapter.TYPE_CONFIG_INFO) {
                // startPlay here receives position 0, so the override sets playingPosition to 0
                // and plays the config sample video of the first row.
                startPlay(playingPosition, 0, false, false, false);
            }


            // An income card logs a click only when its message is non-null; the player is stopped
            // and the tab opened only after the login check passes.
            if (bean.getCardType() == PaikeListAdapter.TYPE_INCOME) {
                PaikeMsg object = (PaikeMsg) bean.getObject();
                if (object != null) {
                    ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), new AreaInfo(object.getReqId(), StatCode.CODE_104002), (ItemInfo) null);
                }

                if (IntentNavigator.checkLogin(getActivity())) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    IntentNavigator.openVideoNewsTabDefault(getContext(), "1");
                }

            }
        }
        // Codes 11 and 27 share the routing below. Code 27 reports through reportPageItemClick and
        // code 11 through buildClickLog, using the same stat code.
        if (what == 11 || what == 27) {
            if (bean.getCardType() == 9) {
                if (what == 27) {
                    paikePresenter.reportPageItemClick(paikePresenter.getPageInfo(), StatCode.CODE_104015, null, "check_list");
                } else {
                    ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), "check_list", new AreaInfo(paikePresenter.getPageInfo().getReq_id(), StatCode.CODE_104015), null);
                }
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                IntentNavigator.openPaikeActivityList(getActivity());

            }


            // A card of type 11 routes by its scroll-more type: the ranking type opens the rank
            // list, and the my-works type opens the user's own list without logging.
            if (bean.getCardType() == 11) {

                if (bean.getScrollMoreType() == V4HomeMoreHolder.TYPE_RANKING) {
                    if (what == 27) {
                        paikePresenter.reportPageItemClick(paikePresenter.getPageInfo(), StatCode.CODE_104007, null, null);
                    } else {
                        ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), new AreaInfo(paikePresenter.getPageInfo().getReq_id(), StatCode.CODE_104007), (ItemInfo) null);
                    }
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    Intent intent = new Intent(getActivity(), PaikeRankListAty.class);
                    getActivity().startActivity(intent);
                }
                if (bean.getScrollMoreType() == V4HomeMoreHolder.TYPE_MY_WORKS) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    Intent intent = new Intent(getActivity(), MyContListAty.class);
                    getActivity().startActivity(intent);
                }
            }


            // Logs with the notice's own request id before opening the notice screen.
            if (bean.getCardType() == PaikeListAdapter.TYPE_NOTICE) {
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                MsgInfo object = (MsgInfo) bean.getObject();


                ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), "check_list", new AreaInfo(object.getReqId(), StatCode.CODE_104011), null);

                Intent intent = new Intent(getActivity(), NoticeAty.class);
                getActivity().startActivity(intent);

            }
        }
        if (what == PaikeListAdapter.CLICK_NOTICE_NAME) {

            if (playerHost != null) {
                playerHost.onCompleted();
            }

            MsgInfo object = (MsgInfo) bean.getObject();
            // The message link is handled by CommonUtils with source value 3 and the current page
            // info.
            CommonUtils.handleMessageLink(getActivity(), object, 3, paikePresenter.getPageInfo());
        }

        if (what == PaikeListAdapter.CLICK_INCOME) {

            if (playerHost != null) {
                playerHost.onCompleted();
            }

            // With a null message only the player is stopped. Forward type "12" opens the
            // agreement web page after login without logging; any other type logs the click and
            // opens the video news tab after login.
            PaikeMsg object = (PaikeMsg) bean.getObject();

            if (object != null) {
                if ("12".equals(object.getForwardType())) {

                    if (IntentNavigator.checkLogin(getActivity())) {
                        Intent intent = new Intent(getContext(), CommonWebViewAty.class);
                        intent.putExtra("urlType", "Shooters-agreement");
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }

                } else {
                    ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), new AreaInfo(object.getReqId(), StatCode.CODE_104002), (ItemInfo) null);

                    if (IntentNavigator.checkLogin(getActivity())) {
                        IntentNavigator.openVideoNewsTabDefault(getContext(), "1");
                    }

                }
            }

        }


        if (what == PaikeListAdapter.CLICK_JIANGJIN) {

            if (playerHost != null) {
                playerHost.onCompleted();
            }
            // The player is stopped here because onRankClick does not stop it itself.
            onRankClick();
        }

        if (what == PaikeListAdapter.CLICK_BAOLIAO) {
            onColumnClick();
        }

        if (what == PaikeListAdapter.CLICK_RULE_TIPS) {
            onRuleClick();
        }

        if (what == PaikeListAdapter.CLICK_REPORT_MY) {
            // The my-report action shares the column flow.
            onMineClick();
        }


        super.onItemEvent(what, position, state, view);

    }

    public void onMineClick() {
        onColumnClick();
    }

    /**
     * Does nothing beyond stopping the player when the list is empty, the config is missing or its
     * H5 URL is empty; otherwise it opens that URL with the rule title.
     */
    public void onRuleClick() {
        if (playerHost != null) {
            playerHost.onCompleted();
        }
        if (adapter.getItemCount() > 0 && paikePresenter.getConfigInfo() != null) {


            PaikeConfigInfo info = paikePresenter.getConfigInfo();

            if (info == null || TextUtils.isEmpty(info.getH5Url())) {
                return;

            }


            if (playerHost != null) {
                playerHost.onCompleted();
            }
            Intent intent = new Intent(getActivity(), WebViewAty.class);
            intent.putExtra("url", info.getH5Url());
            intent.putExtra("title", CommonUtils.getStringRes(R.string.normal_paike_page_rule));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Before initData has assigned paikeAdapter, only the title is hidden. Otherwise the list is
     * emptied and scrolled to the top before a fresh request, and loading is shown.
     */
    public void resetAndRefresh() {
        titleContainer.setVisibility(View.GONE);
        if (paikeAdapter != null) {
            paikeAdapter.clearItems();
            paikeAdapter.notifyDataChanged();
            recyclerView.scrollToPosition(0);
            paikePresenter.requestData();
            if (presenter != null) {
                presenter.setLoading(true);
            }
        }
    }

    @Override
    protected void startPlay(int index, int position, boolean autoPlayFirst, boolean isCustomContent, boolean hideBottom) {
        // 页面不可见时重置播放
        if (!resumed) {
            resetPlay();
            return;
        }

        // playingPosition is updated before the checks below, so it changes even when no sample
        // video exists and nothing plays.
        playingPosition = position;

        ItemDataBean bean = (ItemDataBean) adapter.getItem(playingPosition);

        if (MelsaNorApplication.getInstance().isNotSpecialLevel()) {

            // 播放配置中的示例视频
            PaikeConfigInfo object = (PaikeConfigInfo) bean.getObject();

            if (object == null || TextUtils.isEmpty(object.getSampleVideo())) {
                return;
            }


            // Builds a PlayData with one stream for the sample URL, using getSampleVideoSize as
            // the duration and blank format and definition.
            PlayData playData = new PlayData();

            List<StreamItem> urlStreamList = new ArrayList<StreamItem>();
            StreamItem streamItem = new StreamItem();
            streamItem.setUrl(object.getSampleVideo());
            streamItem.setDuration(object.getSampleVideoSize());
            streamItem.setFormat("");
            streamItem.setDefinition("");
            urlStreamList.add(streamItem);
            playData.setStreamList(urlStreamList);


            // Only page and area info are attached; there is no item info for a sample video.
            playData.setPageAreaItem(paikePresenter.getPageInfo(), object.getAreaInfo(), null);

            onPlayInfoLoaded(playData, null, false);
        } else {
            super.startPlay(index, position, autoPlayFirst, isCustomContent, hideBottom);
        }

    }


    @Subscribe(tags = {@Tag("PAIKE_LIST_TOP_HINT")}, thread = EventThread.MAIN_THREAD)
    public void paikeListTopHint(Object obj) {
        paikePresenter.initRefreshView();
    }

    /**
     * Logs the ranking click with the page request id, then opens the rank list.
     */
    public void onRankClick() {
        ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), new AreaInfo(paikePresenter.getPageInfo().getReq_id(), StatCode.CODE_104007), (ItemInfo) null);

        Intent intent = new Intent(getActivity(), PaikeRankListAty.class);
        getActivity().startActivity(intent);
    }

    /**
     * The click is always logged first. Level-two users get a toast only; everyone else must pass
     * the login check tagged "mineVideoNews" before the player is stopped and the video news tab
     * opens.
     */
    public void onColumnClick() {

        ActionLogHelper.buildClickLog(paikePresenter.getPageInfo(), new AreaInfo(paikePresenter.getPageInfo().getReq_id(), StatCode.CODE_104002), (ItemInfo) null);

        if (MelsaNorApplication.getInstance().isLevelTwo()) {
            showToastRes(R.string.column_tips);
        } else {
            if (!IntentNavigator.checkLoginWithTag(getActivity(), "mineVideoNews")) {
                return;
            }

            if (playerHost != null) {
                playerHost.onCompleted();
            }
            IntentNavigator.openVideoNewsTabDefault(getContext(), "1");
        }
    }

    /**
     * 接受广告拉取成功事件
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object event) {
        // Ignores the event before the adapter exists, for non-ADCacheBaseBean events, and for any
        // ad key other than "ADCachePaike".
        if (adapter == null) {
            return;
        }
        if (event instanceof ADCacheBaseBean) {
            if (!((ADCacheBaseBean) event).getAdKey().equals("ADCachePaike")) {
                return;
            }
            // The position is read before refreshItem so that the check compares against the
            // layout as it was before the update.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Refreshes the row whose index equals the presenter's item count. If that count is 10
            // and the first visible position is 11, the list scrolls back to row 10 so that this
            // row comes into view.
            adapter.refreshItem(paikePresenter.getItemCount());
            if ((firstVisibleItemPosition - 1) == paikePresenter.getItemCount()) {
                recyclerView.scrollToPosition(paikePresenter.getItemCount());
            }
        }
    }

    @Override
    public void onPaikeMsg(PaikeMsg msg) {

        // A null or empty message adds nothing, but notifyDataChanged still runs below, so
        // paikeAdapter must already be set.
        if (msg != null && !TextUtils.isEmpty(msg.getMsg()) && adapter != null) {
            if (adapter.getItemCount() > 0) {
                ItemDataBean bean = (ItemDataBean) adapter.getItem(0);
                // An income card already at row 0 has its message replaced; otherwise a new income
                // card is passed to addItem, so at most one is added per call.
                if (bean.getCardType() == PaikeListAdapter.TYPE_INCOME) {
                    bean.setObject(msg);
                } else {
                    ItemDataBean bean1 = new ItemDataBean();
                    bean1.setCardType(PaikeListAdapter.TYPE_INCOME);
                    bean1.setObject(msg);
                    paikeAdapter.addItem(bean1);
                }
            } else {
                ItemDataBean bean = new ItemDataBean();
                bean.setCardType(PaikeListAdapter.TYPE_INCOME);
                bean.setObject(msg);
                paikeAdapter.addItem((Object) bean);

            }
        }
        paikeAdapter.notifyDataChanged();
    }


    @Subscribe(tags = {@Tag("YOUNG_MODE_CHANGE")})
    public void youngModeChange(Object event) {
        // Does nothing before initData has created the presenter; otherwise playback is stopped on
        // every switch.
        if (paikePresenter == null) {
            return;
        }
        if (playerHost != null) {
            playerHost.onCompleted();
        }

        // Turning young mode on cancels the pending request, empties the list and shows the
        // young-mode view below the 54.5dp title and status bar.
        if (YoungModeManager.getInstance().isYoungModeOn()) {
            paikePresenter.cancelRequest();
            if (adapter != null) {
                adapter.clearItems();
                adapter.notifyDataChanged();
            }
            paikePresenter.showYoungModeView(ScreenUtils.dp2px(54.5f) + ScreenUtils.getStatusBarHeight());
            updateTitleVisibility();
        } else {
            updateTitleVisibility();
            // Turning it off always re-requests data, but loading is shown only if the fragment
            // has already been visible once.
            if (firstVisible) {
                paikePresenter.requestData();
                paikePresenter.setLoading(true);
            } else {
                paikePresenter.requestData();
            }
        }

    }
}
