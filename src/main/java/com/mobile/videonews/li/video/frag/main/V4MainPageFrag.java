/*
 * Hosts the home video feed: it creates a V4HomeAdapter, builds one HomeFeedPresenter lazily, and
 * hands it card building, loading state and click or exposure reports. On first show it fills the
 * list from the page cache saved under "HOME_FRONT_PAGE", or else clears the data and starts
 * loading. Each time playback starts, it may request a follow-up content item. showNextVideo later
 * inserts that item right after the playing card. Item clicks are routed by event code and card
 * type to IntentNavigator screens. RxBus handlers place or remove a centred pop-up ad over the
 * main tab activity, or refresh the matching ad cards in the feed. Visibility changes also start
 * or release the hot ad media and pause or resume the main activity's top player.
 */
package com.mobile.videonews.li.video.frag.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.V4HomeAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.CommonHeadBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.home.HomeFeedPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.DayHotInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.InterestNextContProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also listens for the presenter's float-ad id through FloatAdListener, which is what arms the
 * pop-up ad path.
 */
public class V4MainPageFrag extends V4BasePlayFragment implements View.OnClickListener, HomeFeedPresenter.FloatAdListener {

    /**
     * The same object as the inherited adapter, cast once in initData so home-only calls such as
     * addItem need no cast.
     */
    private V4HomeAdapter homeAdapter;
    /**
     * Follow-up content from the last successful next-content request; showNextVideo reads it, and
     * it is replaced on each later success.
     */
    private ListContInfo nextVideoInfo;
    /**
     * In-flight next-content request; kept so it can be cancelled before a new one starts and in
     * onDestroy.
     */
    private ProtocolRequest nextContRequest;
    private HashMap<Integer, Integer> itemPositionMap = new HashMap<>();

    /**
     * Location of the full-screen pop-up ad; it stays null until onFloatAdId runs, and both RxBus
     * ad handlers ignore pop-up events while it is null.
     */
    private AdLocInfo hotPopAdLoc;
    private HomeFeedPresenter homePresenter;

    /**
     * Gates the lock re-check in onVisibleAgain; false unless set elsewhere.
     */
    private boolean needPlayCheck = false;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Must stay createPlayAdapter, because initData casts the adapter to V4HomeAdapter.
        return createPlayAdapter();
    }

    public PageInfo getPageInfo() {
        // Page info comes from the presenter, so calling this creates the presenter if it does not
        // exist yet.
        return getHomePresenter().getPageInfo();
    }

    /**
     * 获取homePresenter对象
     */
    private HomeFeedPresenter getHomePresenter() {
        // Built once; the instance is stored both in the inherited presenter field and in
        // homePresenter, so base-class and local calls share the same state.
        if (null == homePresenter) {
            presenter = new HomeFeedPresenter(getContext(), this) {
                @Override
                public ViewGroup getContainer() {
                    // Cards and loading views attach to the fragment's relative_item_page
                    // container.
                    return (ViewGroup) V4MainPageFrag.this.findView(R.id.relative_item_page);
                }

                @Override
                public void onReloadClick() {
                    super.onReloadClick();
                    // Resolves to the presenter's own clearHomeData, so a reload first runs the
                    // base handling and then drops the old home data.
                    clearHomeData();
                }
            };
            homePresenter = (HomeFeedPresenter) presenter;
            homePresenter.setFloatAdListener(this);
        }
        // The presenter may outlive an attach cycle, so a missing context is filled from the
        // current fragment context on each access.
        if (null == homePresenter.getContext()) {
            homePresenter.setContext(getContext());
        }
        return homePresenter;
    }

    @Override
    protected String getPageTag() {
        return StatCode.CODE_100044;
    }

    public V4BasePlayAdapter createPlayAdapter() {
        return new V4HomeAdapter(getActivity());
    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int topIndex, int bottomIndex) {
        List<BaseLogProtocol> protocols = new ArrayList<>();
        // Walks the visible range [topIndex, bottomIndex], clamped to the item count. It stops and
        // returns what it has at the first non-ItemDataBean item.
        for (int i = topIndex; i <= bottomIndex && i < adapter.getItemCount(); i++) {
            if (!(adapter.getItem(i) instanceof ItemDataBean)) {
                return protocols;
            }
            ItemDataBean item = (ItemDataBean) adapter.getItem(i);
            // Child views are looked up at i - topIndex, which assumes topIndex is the first
            // attached child of the layout manager. A missing child or pager makes the method
            // return null rather than a partial list.
            if (item.getCardType() == 10) {
                View child = layoutManager.getChildAt(i - topIndex);
                if (null == child) {
                    return null;
                }
                View horChildView = child.findViewById(R.id.viewPager_toppge_item_headlines);
                if (horChildView instanceof ViewPager) {
                    // For card type 10 only the page currently shown in the headline ViewPager is
                    // logged, through the presenter.
                    getHomePresenter().addCurrentContLog(protocols, (ViewPager) horChildView);
                } else {
                    return null;
                }
            }
            if (item.getCardType() == 10015) {
                View horChildView = layoutManager.getChildAt(i - topIndex);
                if (null == horChildView) {
                    return null;
                }
                // For card type 10015 the horizontal holder's own visible children are gathered,
                // so off-screen items in the row are not reported.
                if (recyclerView.getChildViewHolder(horChildView) instanceof BaseHorRecyclerHolder) {
                    BaseHorRecyclerHolder recyclerHolder = (BaseHorRecyclerHolder) recyclerView.getChildViewHolder(horChildView);
                    getHomePresenter().collectVisibleProtocols(protocols, recyclerHolder);
                }
            }

            if (item.getCardType() == 10016) {
                // Card type 10016 logs just the first entry of its content list.
                protocols.add(((V4HomeInfo) item.getObject()).getContList().get(0));
            }

            if (item.getCardType() == 10008) {
                V4HomeInfo tagsInfo = (V4HomeInfo) item.getObject();
                // Card type 10008 logs its first two contents, and only when the node type is
                // "16".
                if (tagsInfo.getNodeType().equals("16")) {
                    for (int j = 0; j < 2; j++) {
                        protocols.add(tagsInfo.getContList().get(j));
                    }
                }
            }
        }
        return protocols;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // Seeds itemPositionMap with key -1 mapped to 1 before any card is built.
        itemPositionMap.put(-1, 1);
        // Top bound is the status bar height plus 54.5dp. For example, a 24px status bar at
        // density 2 gives 24 + 109 = 133px.
        screenTop = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(54.5f);
        // Bottom bound is the screen height minus the main tab bar height dimension and a further
        // 0.5dp.
        screenBottom = ScreenUtils.getScreenHeight() - (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height) - ScreenUtils.dp2px(0.5f);
        setCoverId(R.id.rl_item_video_list_video);

        // This cast holds only because createAdapter always returns createPlayAdapter's
        // V4HomeAdapter.
        homeAdapter = (V4HomeAdapter) adapter;
        // The adapter gets the refresh layout, the player host and page info before any card
        // binds. The presenter is then forced into existence so later calls find it ready.
        homeAdapter.setRefreshLayout(refreshLayout);
        homeAdapter.setPlayListener((PlayerViewHost) playerHost);
        homeAdapter.setPageInfo(getPageInfo());
        getHomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_top_page_v2;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Clears the suspended flag that onFragmentHide sets, so playback handling resumes.
        suspended = false;

        // A cached front page is shown at once after the presenter's cache is reset. Without one,
        // the list is cleared and the presenter enters loading.
        BaseProtocol protocol = PageCache.load("HOME_FRONT_PAGE", V4HomeProtocol.class);
        if (null != protocol) {
            getHomePresenter().resetHomeCache();
            getHomePresenter().buildCardList((V4HomeProtocol) protocol, true, true);
        } else {
            getHomePresenter().clearHomeData();
            getHomePresenter().setLoading(true);
        }
    }

    @Override
    public void onVisibleAgain() {
        Logger.e(tag, "adCache_enterFragmentAction");
        // Hot ad media released on hide is restarted on every return, even when the fragment then
        // turns out not to be visible to the user.
        AdCacheManager.getInstance().restartMediaAds("ADCacheHot");
        if (isVisibleToUser) {
            suspended = false;

            if (needPlayCheck) {
                // Maps the adapter position to a child index by subtracting the first visible
                // position; the lock is only re-applied if that view is still partly visible.
                View view = layoutManager.getChildAt(playingPosition - layoutManager.findFirstVisibleItemPosition());
                if (playerHost != null && getVisibleRatio(view) > 0) {
                    playerHost.onLockChanged(true);
                }
            }

            // The argument reaches MainTabAty.setTopPlayerPaused, so false here un-pauses the top
            // player while this page is shown.
            setMainTabBarVisible(false);
        } else {
            // Not visible to the user, so it takes the same path as a hide: suspend, release the
            // ads and pause the top player.
            onFragmentHide();
        }
    }

    @Override
    public void onFragmentHide() {
        Logger.e(tag, "adCache_leaveFragment");
        // Marks playback handling as suspended while the page is off screen.
        suspended = true;
        AdCacheManager.getInstance().releaseMediaAds("ADCacheHot");
        setMainTabBarVisible(true);
    }

    @Override
    public void onClick(View v) {

    }

    private void setMainTabBarVisible(boolean hidden) {
        // Only acts when hosted by MainTabAty; any other host is ignored.
        if (getContext() instanceof MainTabAty) {
            ((MainTabAty) getContext()).setTopPlayerPaused(hidden);
        }
    }

    @Override
    public void onDestroy() {
        // Resets the playing index and cancels a pending next-content request before the base
        // teardown, so no late callback writes to a destroyed fragment.
        playingPosition = -1;
        if (nextContRequest != null) {
            nextContRequest.cancel();
            nextContRequest = null;
        }
        super.onDestroy();
    }

    @Override
    protected void startPlay(int shouldIndex, int startRatio, boolean isFullScreen, boolean schedule, boolean newContent) {
        // The base call decides playingPosition. The rest reads the card at that index as a
        // ListContInfo to prefetch its follow-up.
        super.startPlay(shouldIndex, startRatio, isFullScreen, schedule, newContent);

        if (adapter == null) {
            return;
        }

        ItemDataBean item = (ItemDataBean) adapter.getItem(playingPosition);
        if (item == null) {
            return;
        }

        ListContInfo listInfo = (ListContInfo) item.getObject();
        if (listInfo == null) {
            return;
        }

        // Prefetch happens only while the current item has not yet shown its next video. Any older
        // request is cancelled first, so at most one is pending.
        if (!listInfo.isShowNext()) {
            if (nextContRequest != null) {
                nextContRequest.cancel();
                nextContRequest = null;
            }
            nextContRequest = ApiRequests.getInterestNextCont(listInfo.getContId(), new DataCallback<InterestNextContProtocol>() {
                @Override
                public void onSuccess(InterestNextContProtocol interestNextContProtocol) {
                    // Stores the follow-up and tags it with the response's request id under
                    // CODE_100046, using "1001" for the content and "1003" for its user.
                    nextVideoInfo = interestNextContProtocol.getContent();
                    nextVideoInfo.createLogInfo(interestNextContProtocol.getReqId(), StatCode.CODE_100046,
                            nextVideoInfo.getContId(), "1001", 1, 1);
                    nextVideoInfo.getUserInfo().createLogInfo(interestNextContProtocol.getReqId(), StatCode.CODE_100046,
                            nextVideoInfo.getUserInfo().getUserId(), "1003", 1, 1);
                }

                @Override
                public void onError(String resultCode, String resultMsg) {
                    showToast(resultMsg);
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    @Subscribe(tags = {
            @Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object rxBusObject) {
        Logger.e(tag, "rxBusADIsReady");
        if (!(rxBusObject instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean baseADCache = (ADCacheBaseBean) rxBusObject;
        String key = baseADCache.getAdKey();

        // The pop-up path needs four things: a float-ad location from onFloatAdId, a show type the
        // cache manager accepts, a banner not yet attached to any parent, and a matching location
        // id. The parent check prevents adding the same banner twice.
        if ("ADCacheHotPop".equals(key)) {
            if (null == hotPopAdLoc || !AdCacheManager.getInstance().isValidShowType(hotPopAdLoc)) {
                return;
            }
            if (baseADCache.getBanner() == null || baseADCache.getBanner().getParent() != null) {
                return;
            }
            if (!baseADCache.getcId().equals(hotPopAdLoc.getLid())) {
                return;
            }
            // Taps on the pop-up are parsed into a ThirdMessageBean; a URL that does not parse is
            // ignored.
            baseADCache.setmADActionInterface(new AdCardHolder.AdActionListener() {
                @Override
                public void onAdAction(String url) {
                    ThirdMessageBean thirdBean = ThirdMessageBean.toBean(url);
                    if (thirdBean != null) {
                        IntentNavigator.openThirdMessage(getActivity(), thirdBean);
                    }
                }
            });
            if (null != getActivity()) {
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(baseADCache.getcWidth(), baseADCache.getcHeight());
                // Margins centre the banner on screen. For example, a 600x800 ad on a 1080x1920
                // screen gets left (1080-600)/2 = 240 and top (1920-800)/2 = 560.
                params.leftMargin = (int) ((screenWidth - baseADCache.getcWidth() * 1d) / 2);
                params.topMargin = (int) ((screenHeight - baseADCache.getcHeight() * 1d) / 2);
                ((RelativeLayout) getActivity().findViewById(R.id.rl_activity_main_tab)).addView(baseADCache.getBanner(), params);

            }
        } else {
            if (null == homeAdapter) {
                return;
            }
            // For the in-feed hot ad, each card of type 4 whose ADBean location id equals the
            // cache's id is redrawn, so the newly loaded ad appears in place.
            if (key.equals("ADCacheHot")) {
                if (adapter.getItemCount() <= 0) {
                    return;
                }

                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ItemDataBean item = (ItemDataBean) adapter.getItem(i);
                    if (item.getCardType() == 4
                            && item.getObject() != null
                            && item.getObject() instanceof ADBean
                            && !TextUtils.isEmpty(baseADCache.getcId())
                            && ((ADBean) item.getObject()).getAdLocInfo() != null
                            && !TextUtils.isEmpty(((ADBean) item.getObject()).getAdLocInfo().getLid())
                            && ((ADBean) item.getObject()).getAdLocInfo().getLid().equals(baseADCache.getcId())) {
                        homeAdapter.refreshItem(i);
                    }
                }
            }
        }
    }

    @Subscribe(tags = {
            @Tag("AD_IS_CLOSE")})
    public void rxBusADOnClose(Object rxBusObject) {
        if (!(rxBusObject instanceof ADCacheBaseBean)) {
            return;
        }
        ADCacheBaseBean baseADCache = (ADCacheBaseBean) rxBusObject;
        String key = baseADCache.getAdKey();
        // Closing uses the same guards as showing. The banner is detached and its cache cleared
        // only if it is still attached, so a repeated close does nothing.
        if ("ADCacheHotPop".equals(key)) {
            if (null == hotPopAdLoc || !AdCacheManager.getInstance().isValidShowType(hotPopAdLoc)) {
                return;
            }
            if (!baseADCache.getcId().equals(hotPopAdLoc.getLid())) {
                return;
            }

            if (null != baseADCache.getBanner() && null != baseADCache.getBanner().getParent()) {
                ((ViewGroup) baseADCache.getBanner().getParent()).removeView(baseADCache.getBanner());
                AdCacheManager.getInstance().clearCache("ADCacheHotPop");
            }

        }
    }

    /**
     * Shared opener for V4HomeInfo cards: it stops playback, then either opens the tag page or the
     * content detail, each after its matching report.
     */
    private void openListItem(ItemDataBean item, int position, int pos2, RectBean rectBean, int from) {
        V4HomeInfo info = (V4HomeInfo) item.getObject();
        if (null == info || null == info.getContList() || info.getContList().isEmpty()) {
            return;
        }

        // A negative sub-index falls back to the first content of the card.
        ListContInfo contInfo = info.getContList().get(pos2 < 0 ? 0 : pos2);

        if (playerHost != null) {
            playerHost.onCompleted();
        }

        // Node type "4" opens the tag page for the card's more id, with blank name and background,
        // passing the chosen content id. Every other node type opens the detail page with the
        // source rectangle and the from code.
        if ("4".equals(info.getNodeType())) {
            getHomePresenter().reportCheckList(info);
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTagId(info.getMoreId());
            tagInfo.setName("");
            tagInfo.setBackgroundImg("");
            IntentNavigator.openTagPageNoFlag(getActivity(), tagInfo, contInfo.getContId());
        } else {
            getHomePresenter().reportCheckDetail(contInfo);
            IntentNavigator.openListContWithRect(getActivity(), contInfo, false, 1, rectBean, from);
        }
    }

    private void openListItemInView(ItemDataBean item, int position, int pos2, View view, int from) {
        RectBean rectBean = new RectBean(view);
        openListItem(item, position, pos2, rectBean, from);
    }

    @Override
    public void onItemEvent(int event, int position, int pos2, View view) {
        // Out-of-range positions and non-ItemDataBean items are dropped before any cast.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        if (!(adapter.getItem(position) instanceof ItemDataBean)) {
            return;
        }

        ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        switch (event) {
            case 1:
                // Event 1 on card type 13 opens the day-hot list without a chosen video. On card
                // type 10016 it opens the item with from code 0. Other cards fall back to the base
                // handling.
                if (item.getCardType() == 13) {
                    updateDayHotItem(position, -1);
                } else if (item.getCardType() == 10016) {
                    openListItem(item, position, pos2, new RectBean(view, 0), 0);
                } else {
                    super.onItemEvent(event, position, pos2, view);
                }
                break;
            // Events 11 and 27 share the routing by card type. Event 27 reports through
            // reportItemClick, while event 11 uses reportCheckList or reportClick.
            case 11:
            case 27:
                if (item.getCardType() == 9) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    if (event == 27) {
                        getHomePresenter().reportItemClick((V4HomeInfo) item.getObject(), "check_list");
                    } else {
                        getHomePresenter().reportCheckList((V4HomeInfo) item.getObject());
                    }
                    IntentNavigator.openPaikeActivityList(getActivity());
                    break;
                } else if (item.getCardType() == 2) {
                    CommonHeadBean commonHeadBean = (CommonHeadBean) item.getObject();
                    // A header with no more id does nothing. A more id that does not parse into a
                    // ThirdMessageBean also skips playback stop, reporting and navigation.
                    if (TextUtils.isEmpty(commonHeadBean.getMoreId())) {
                        return;
                    }
                    ThirdMessageBean thirdBean = ThirdMessageBean.toBean(commonHeadBean.getMoreId());
                    if (thirdBean != null) {
                        if (playerHost != null) {
                            playerHost.onCompleted();
                        }
                        if (event == 27) {
                            getHomePresenter().reportItemClick(commonHeadBean, "");
                        } else {
                            getHomePresenter().reportClick(commonHeadBean, "");
                        }
                        IntentNavigator.openThirdMessage(getActivity(), thirdBean);
                    }
                    break;
                } else if (item.getCardType() == 10015) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    V4HomeInfo tagInfo = (V4HomeInfo) item.getObject();
                    if (event == 27) {
                        getHomePresenter().reportItemClick(tagInfo, "check_list");
                    } else {
                        getHomePresenter().reportCheckList(tagInfo);
                    }
                    // Card type 10015 passes its node name to the tag page, whereas card type 11
                    // below passes blank name and background.
                    TagInfo info = new TagInfo();
                    info.setTagId(tagInfo.getMoreId());
                    info.setName(tagInfo.getNodeName());
                    IntentNavigator.openTagPageDefault(getActivity(), info);
                    break;
                } else if (item.getCardType() == 11) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    V4HomeInfo tagInfo = (V4HomeInfo) item.getObject();
                    if (event == 27) {
                        getHomePresenter().reportItemClick(tagInfo, "check_list");
                    } else {
                        getHomePresenter().reportCheckList(tagInfo);
                    }
                    TagInfo info = new TagInfo();
                    info.setTagId(tagInfo.getMoreId());
                    info.setName("");
                    info.setBackgroundImg("");
                    IntentNavigator.openTagPageDefault(getActivity(), info);
                    break;
                } else if (3 == item.getCardType()) {
                    if (null != playerHost) {
                        playerHost.onCompleted();
                    }
                    getHomePresenter().reportPageItemClick(getPageInfo(), StatCode.CODE_100049, null, "check_list");
                    Intent intent = new Intent(getContext(), SubscribeManageAty.class);
                    getContext().startActivity(intent);
                    break;
                }
                // 其余卡片与事件 20 一样按视频列表打开
            case 20: {
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                // Here the item object is read as a List<ListContInfo> indexed by pos2. A content
                // with a tag id opens its tag page; otherwise the detail opens with autoplay
                // decided by settings and the content's VR flag "1".
                ListContInfo contInfo = ((List<ListContInfo>) item.getObject()).get(pos2);
                getHomePresenter().reportCheckDetail(contInfo);
                if (null != contInfo.getTagInfo() && !TextUtils.isEmpty(contInfo.getTagInfo().getTagId())) {
                    IntentNavigator.openTagPageNoFlag(getActivity(), contInfo.getTagInfo(), contInfo.getContId());
                } else {
                    IntentNavigator.openListContWithRectAndAspect(getActivity(), contInfo, false, 1, new RectBean(view), 1, AppSettings.getInstance().shouldAutoPlay(getContext(), "1".equals(contInfo.getIsVr())));
                }
                break;
            }
            case 17:
                // Events 17 and 18 differ only in the from code passed on, 2 and 0. Items that are
                // not V4HomeInfo go to the base handling.
                if (item.getObject() instanceof V4HomeInfo) {
                    openListItemInView(item, position, pos2, view, 2);
                } else {
                    super.onItemEvent(event, position, pos2, view);
                }
                break;
            case 18:
                if (item.getObject() instanceof V4HomeInfo) {
                    openListItemInView(item, position, pos2, view, 0);
                } else {
                    super.onItemEvent(event, position, pos2, view);
                }
                break;
            case 21:
                updateDayHotItem(position, pos2);
                break;
            case 22: {
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                ListContInfo contInfo = ((V4HomeInfo) item.getObject()).getContList().get(pos2);
                getHomePresenter().reportCheckDetail(contInfo);
                IntentNavigator.openListCont(getActivity(), contInfo);
                break;
            }
            case 23: {
                V4HomeInfo homeInfo = (V4HomeInfo) item.getObject();
                // Unlike event 22, event 23 checks the content list for null and emptiness, and
                // stops playback only when there is something to open.
                if (homeInfo != null && homeInfo.getContList() != null && !homeInfo.getContList().isEmpty()) {
                    if (playerHost != null) {
                        playerHost.onCompleted();
                    }
                    ListContInfo contInfo = homeInfo.getContList().get(pos2);
                    getHomePresenter().reportCheckDetail(contInfo);
                    IntentNavigator.openListContWithRect(getActivity(), contInfo, false, 1, new RectBean(view), 2);
                }
                break;
            }
            default:
                super.onItemEvent(event, position, pos2, view);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the inherited orientation handling after the platform
        // update.
        onOrientationChanged(newConfig);
    }

    private void updateDayHotItem(int position, int pos2) {
        if (this.playerHost != null) {
            this.playerHost.onCompleted();
        }
        ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        try {
            // A valid pos2 opens the day-hot list at that content's id. A negative pos2, or any
            // exception while reading the content, opens it with an empty id instead.
            if (pos2 >= 0) {
                ListContInfo contInfo = ((DayHotInfo) item.getObject()).getContList().get(pos2);
                IntentNavigator.openFullDayVideoList(getContext(), contInfo.getContId());
            } else {
                IntentNavigator.openFullDayVideoList(getContext(), "");
            }
        } catch (Exception e) {
            IntentNavigator.openFullDayVideoList(getContext(), "");
        }
        getHomePresenter().reportClick((DayHotInfo) item.getObject(), "");
        ((DayHotInfo) item.getObject()).setUnreadNum("");
        ((DayHotInfo) item.getObject()).setToScroll(false);
        try {
            // The hint TextView is looked up in the child at adapter position 1. Only a
            // NumberFormatException from parsing the unread count is caught here.
            View view = layoutManager.findViewByPosition(1);
            TextView tvHint = view.findViewById(R.id.tv_bar_tips);

            // A positive unread count shows the unread text; otherwise the hint shows the last
            // update time.
            if (!TextUtils.isEmpty(((DayHotInfo) item.getObject()).getUnreadNum())
                    && Integer.valueOf(((DayHotInfo) item.getObject()).getUnreadNum()) > 0) {
                tvHint.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.unread_24h),
                        ((DayHotInfo) item.getObject()).getUnreadNum())));
            } else {
                tvHint.setText(Html.fromHtml(String.format(CommonUtils.getStringRes(R.string.lasttime_24h),
                        ((DayHotInfo) item.getObject()).getLastUpdateTime())));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getTargetPosition() {
        return 0;
    }

    public void showNextVideo() {
        if (null == nextVideoInfo || TextUtils.isEmpty(nextVideoInfo.getContId())) {
            return;
        }

        // Needs a prefetched follow-up with a content id, a playing item and the item shown; the
        // showNext flag then stops the follow-up being inserted twice.
        if (playingPosition == -1 || !itemShown) {
            return;
        }

        ItemDataBean item = (ItemDataBean) adapter.getItem(playingPosition);
        ListContInfo infoShowing = (ListContInfo) item.getObject();
        if (infoShowing.isShowNext()) {
            return;
        }

        // Setting showNext also makes later startPlay calls for this item skip the prefetch.
        infoShowing.setShowNext(true);
        nextVideoInfo.setNextVideo(true);
        // 动画
        if (playingPosition + 1 > layoutManager.findLastVisibleItemPosition()) {
            // Animates only when the insert slot is on screen. For example, with the video playing
            // at 5 and last visible 5, slot 6 is off screen, so there is no animation.
            nextVideoInfo.setShowNextAnim(false);
        } else {
            nextVideoInfo.setShowNextAnim(true);
        }

        ItemDataBean nextItem = new ItemDataBean();
        nextItem.setCardType(1);
        nextItem.setObject(nextVideoInfo);

        // The follow-up is inserted as card type 1 right after the playing card. Type-1 cards from
        // playingPosition through ten more, clamped to the last index, are then redrawn; with the
        // video at 3 and 8 items, indices 3 to 7 refresh.
        homeAdapter.addItem(playingPosition + 1, nextItem);
        for (int i = playingPosition, max = playingPosition + 10 >= adapter.getItemCount() ?
                adapter.getItemCount() - 1 : playingPosition + 10; i <= max; i++) {
            item = (ItemDataBean) adapter.getItem(i);
            if (item.getCardType() == 1) {
                adapter.refreshItem(i);
            }
        }

        // After the insert, the base class may move playback on and re-run its idle-scroll checks.
        playNextIfNeeded();
        onScrollIdle();
    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        if (layoutManager == null || !(getContext() instanceof MainTabAty)) {
            return;
        }
        // When scrolling stops, the top player is paused unless the first visible position is 0;
        // an empty list returns NO_POSITION and leaves it alone.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition == RecyclerView.NO_POSITION) {
                return;
            }
            ((MainTabAty) getContext()).setTopPlayerPaused(firstPosition != 0);
        }
    }

    public void scrollToTop2() {
        if (null != adapter && null != adapter.getItems() && adapter.getItems().size() > 0) {
            ((ItemDataBean) adapter.getItems().get(0)).setTopScroll(true);
            adapter.refreshItem(0);
        }
    }

    public void setTopLinePlay() {
        if (null != adapter && null != adapter.getItems() && adapter.getItems().size() > 0) {
            ((ItemDataBean) adapter.getItems().get(0)).setTopLinePlayCurPos(true);
            adapter.refreshItem(0);
        }
    }

    @Subscribe(
            tags = {@Tag("YOUNG_MODE_CHANGE")}
    )
    public void youngModeChange(Object rxBusObject) {
        if (null == getHomePresenter()) {
            return;
        }
        // A mode change stops playback, empties the adapter and presenter data, and puts the
        // presenter back into loading, so the feed is rebuilt from scratch.
        if (playerHost != null) {
            playerHost.onCompleted();
        }
        if (null != adapter) {
            adapter.clearItems();
            adapter.notifyDataChanged();
        }
        getHomePresenter().clearHomeData();
        getHomePresenter().setLoading(true);
    }

    @Override
    public void onFloatAdId(String lid) {
        if (TextUtils.isEmpty(lid)) {
            return;
        }
        // Builds the pop-up location with show type "3" and drops any cached pop-up before
        // requesting a new one at full screen size. The AD_IS_READY event that follows can then
        // match this lid.
        hotPopAdLoc = new AdLocInfo();
        hotPopAdLoc.setLid(lid);
        hotPopAdLoc.setShowType("3");
        AdCacheManager.getInstance().clearCache("ADCacheHotPop");
        AdCacheManager.getInstance().getCachedAd(getContext(), "ADCacheHotPop", hotPopAdLoc, getPageInfo().getPv_id(), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }
}
