/*
 * Hosts the app's five bottom tabs as fragments in one container and keeps the tab bar, the list
 * players and the home head's top player in step. switchTab is the single path for changing tabs:
 * it notifies the outgoing fragment, hides every fragment, creates or shows the target in one
 * immediate commit, restyles the bar, reports the click and stops all playback. playSource records
 * which tab started the current list playback, so the completion, seek, shrink and error callbacks
 * go back to that tab's fragment. Event-bus handlers, registered in initListener and dropped in
 * onActDestroy, let other screens switch tabs, set red dots and download tips, and hide or disable
 * the bar. The first global layout after resume starts the startup protocol check once, and its
 * result chooses between the privacy, update and next dialogs.
 */
package com.mobile.videonews.li.video.act.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.c_2;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.PlayDetailData;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ClickUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.ads.FullADCache;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.PrivacyAgreementManager;
import com.mobile.videonews.li.video.ads.StartupHelper;
import com.mobile.videonews.li.video.ads.StylePicManager;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.callback.IndexCallback;
import com.mobile.videonews.li.video.frag.main.MainChannelPageFrag;
import com.mobile.videonews.li.video.frag.main.MainMyPageFrag;
import com.mobile.videonews.li.video.frag.main.MainPaikeContainerFrag;
import com.mobile.videonews.li.video.frag.main.MainTopPageFrag;
import com.mobile.videonews.li.video.frag.main.SubscribeFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.player.receiver.GestureCallback;
import com.mobile.videonews.li.video.player.receiver.NetReceiver;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.top.LiTopPlayerView;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LocationHelper;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PushUtils;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.NetFlowDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 主界面Activity
 *
 */
public class MainTabAty extends ListPlayAty
        implements View.OnClickListener, LiTopPlayerView.TopPlayerListener,
        LocationHelper.LocationCallback {

    /**
     * Tags set on help overlay views added to rootLayout2; the code below uses the same string
     * values as literals, and also as preference keys recording whether the city and channel helps
     * are still pending.
     */
    public static final String HELP_HEADLINES_TAG = "APP_INIT_HELP_HEADLINES";
    public static final String HELP_NO_FLOW_VIDEO_TAG = "APP_INIT_HELP_NO_FLOW_VIDEO";
    public static final String HELP_INFORMANTS_TAG = "APP_INIT_HELP_INFORMANTS";
    public static final String HELP_INTEREST_TAG = "APP_INIT_HELP_INTEREST";
    public static final String HELP_SORT_TAG = "APP_INIT_HELP_SORT";
    public static final String HELP_BROKE_NEWS_TAG = "APP_INIT_HELP_BROKE_NEWS";
    public static final String HELP_CITY_TAG = "APP_INIT_HELP_CITY";
    public static final String HELP_CHANNEL_TAG = "APP_INIT_HELP_CHANNEL";

    /**
     * Preference key cleared by rxBusCancelNoFlowTips together with the no-flow read flag.
     */
    public static final String NO_FLOW_VIDEO_NEW_KEY = "KEY_NO_FLOW_VIDEO_NEW";

    /**
     * Tab indices held in currentTab and playSource; the player callbacks below compare playSource
     * with the literals 0, 2 and 3, which equal TAB_TOP_PAGE, TAB_PAIKE and TAB_SUBSCRIBE.
     */
    public static final int TAB_TOP_PAGE = 0;
    public static final int TAB_CHANNEL = 1;
    public static final int TAB_PAIKE = 2;
    public static final int TAB_SUBSCRIBE = 3;
    public static final int TAB_MY_PAGE = 4;
    /**
     * Written by the CLOSE_TABLE and OPEN_TABLE events; "1" makes a back press go to
     * myPageFrag.goToBackMyPageFrag instead of the exit logic, and every switchTab call resets it
     * to "2".
     */
    public String tabState = "";
    /**
     * Static, so it outlives this instance: true during the 1.5 s window after the first back
     * press, in which a second press finishes the app.
     */
    private static boolean exitPending;
    private RelativeLayout rootLayout2;
    private View mainContentView;
    private View bottomTabBar;
    private ImageView topPageIcon;
    private TextView topPageText;
    private ImageView livePageIcon;
    private TextView livePageText;
    private ImageView subscribePageIcon;
    private TextView subscribePageText;
    private ImageView paikePageIcon;
    private TextView paikePageText;

    private ImageView paikeIconView;
    private ImageView myPageRedDot;

    private int tabBarHeight;

    private LinearLayout topPageLayout;
    private LinearLayout livePageLayout;
    private RelativeLayout subscribeLayout;
    private LinearLayout paikeLayout;
    private RelativeLayout myPageLayout;

    /**
     * Guards the once-only startup protocol check started from the first global layout after
     * resume.
     */
    private boolean initialLayoutDone;

    /**
     * False means the next touch-down runs the body of hideHelpViews; rxBusIntoCity sets it back
     * to false when it adds a city help.
     */
    private boolean helpShown = false;
    private SimpleDraweeView helpImageView;

    private PageInfo helpPageInfo;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * created the activity; used for the delayed third-party message, the back-press window and
     * the help image timeout.
     */
    private Handler mainHandler = new Handler();
    private ImageView myPageIcon;
    private TextView myPageText;
    private RelativeLayout tabAnimLayout;
    private View tabAnimMask;
    private FragmentManager fragmentManager;
    private MainTopPageFrag topPageFrag;
    private MainChannelPageFrag channelPageFrag;
    private SubscribeFrag subscribeFrag;
    private MainPaikeContainerFrag paikeFrag;
    private TextView paikeLabel;
    private MainMyPageFrag myPageFrag;
    private AnimatorSet tabAnimator;
    /**
     * Tab now shown; initListener sets TAB_TOP_PAGE before any switchTab call, so tapping the
     * shown tab refreshes it instead of re-adding a fragment.
     */
    private int currentTab;
    private boolean firstResumeFlag = true;
    private boolean updatePending = false;
    /**
     * Set when a third-party or push message arrives; the next resumeWork consumes it and switches
     * to the paike or home tab by the user's login level.
     */
    private boolean pendingThirdMessage;
    private CommonDialog confirmDialog;
    private NetReceiver netReceiver;

    private View downloadTipsView;
    private ImageView downloadTipsAnim;
    private ImageView subscribeRedDot;

    /**
     * True once the top player was placed with inWindow set, or restarted in window mode by
     * onAppBackground; onAppForeground reads it.
     */
    private boolean videoInWindow;

    private LiTopPlayerView topPlayerView;
    /**
     * Last clip handed to the top player; kept while the player is paused or released, so resume
     * and background handling can restart it.
     */
    private PlayDetailData currentVideo;

    private NetFlowDialog tipDialog;
    /**
     * Index chosen in the update dialog; once storage permission (request code 2) is fully
     * granted, 1 installs the package and 2 starts the update, any other value does nothing.
     */
    private int pendingPermissionAction;
    /**
     * While true, attachTopPlayer only records the clip and neither moves nor starts the top
     * player.
     */
    private boolean playerPaused = false;
    /**
     * Tab whose list started the current playback (a TAB_* value), -1 before any.
     */
    private int playSource = -1;
    /**
     * Controls of the top player while it plays in window mode; null when none is shown.
     */
    private View floatingController;

    /**
     * Registered with the app-local broadcast manager in initListener: the paike list's close
     * animation start shrinks the tab area, its stop grows it back.
     */
    private BroadcastReceiver paikeAnimReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("paike_list_close_anim_stop")) {
                MainTabAty.this.playTabScaleAnim(true);
            }
            if (intent.getAction().equals("paike_list_close_anim_start")) {
                MainTabAty.this.playTabScaleAnim(false);
            }
        }
    };

    /**
     * Whatever page type is chosen, the paike tab label is set to the same string.
     */
    public MainPaikeContainerFrag.PageSelectionListener paikeTitleListener = new MainPaikeContainerFrag.PageSelectionListener() {
        @Override
        public void onPageChosen(int type) {
            MainTabAty.this.paikeLabel.setText(R.string.rebellion);
        }
    };

    /**
     * Passed to StartupHelper.start from the first global layout in resumeWork; the result goes to
     * onProtocolResult.
     */
    private StartupHelper.ResultCallback protocolCallback = new StartupHelper.ResultCallback() {
        @Override
        public void onResult(boolean noUpdate, boolean silent) {
            MainTabAty.this.onProtocolResult(noUpdate, silent);
        }
    };

    /**
     * Tab index as text, with the home page's current channel id after a space on the home tab; on
     * the subscribe tab this is "3".
     */
    public String getCurrentTabName() {

        if (currentTab == TAB_TOP_PAGE) {
            return currentTab + " " + topPageFrag.getCurrentChannelId();
        }

        return currentTab + "";
    }

    /**
     * True only while the personal tab is shown.
     */
    public boolean isMyPageTab() {
        return currentTab == TAB_MY_PAGE;
    }

    /**
     * Page id of the top page's logs, or the app's page code before the top page has one.
     */
    public String getPageId() {
        PageInfo info = getTopPageInfo();
        if (info != null && info.getPage_id() != null) {
            return info.getPage_id();
        }
        return ActionLogHelper.encodeArea(ReportCodes.PAGE_CODE);
    }

    /**
     * The personal page's edit button was tapped: list playback stops before the edit screen
     * opens.
     */
    public void onUserEditClick() {
        stopAllPlay();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only when the orientation helper, the detail fragment and its controller all exist;
        // otherwise the call goes straight to the base class. A landscape detail player that
        // allows fullscreen is put back to its normal orientation, and its controls are re-enabled
        // either way.
        if (null != orientationHelper && null != detailFragment
                && null != detailFragment.getDetailController()) {
            if (orientationHelper.isLandscape()
                    && detailFragment.getDetailController().isFullscreenAllowed()) {
                orientationHelper.restoreOrientation();
            }
            detailFragment.getDetailController().setControlsEnabled(true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Tells the base class which layout holds its player views; initView caches the same view as
     * rootLayout2.
     */
    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.rl_activity_main_tab);
    }

    @Override
    public void initView() {

        // Every field below is looked up once here; initListener and the event handlers assume
        // they are all non-null.
        rootLayout2 = (RelativeLayout) this.findViewById(R.id.rl_activity_main_tab);

        mainContentView = findViewById(R.id.fl_main_content);
        topPageIcon = (ImageView) findViewById(R.id.iv_toppage_item);
        livePageIcon = (ImageView) findViewById(R.id.iv_live_page_item);
        subscribePageIcon = (ImageView) findViewById(R.id.iv_subscribe_page_item);
        paikePageIcon = (ImageView) findViewById(R.id.iv_paike_page_item);
        myPageIcon = (ImageView) findViewById(R.id.iv_mypage_item);
        topPageText = (TextView) findViewById(R.id.tv_toppage_item);
        livePageText = (TextView) findViewById(R.id.tv_live_page_item);
        subscribePageText = (TextView) findViewById(R.id.tv_subscribe_page_item);
        paikePageText = (TextView) findViewById(R.id.tv_paike_page_item);
        myPageText = (TextView) findViewById(R.id.tv_mypage_item);
        bottomTabBar = findViewById(R.id.ll_main_tab_bottom);

        topPageLayout = (LinearLayout) findViewById(R.id.lv_toppage);
        livePageLayout = (LinearLayout) findViewById(R.id.lv_live_page);
        subscribeLayout = (RelativeLayout) findViewById(R.id.lv_subscribe_page);
        paikeLayout = (LinearLayout) findViewById(R.id.lv_paike_page);
        myPageLayout = (RelativeLayout) findViewById(R.id.rv_mypage);

        paikeIconView = (ImageView) findViewById(R.id.rv_paike_page_icon);
        paikeLabel = (TextView) findViewById(R.id.iv_paike_page_icon);
        myPageRedDot = (ImageView) findViewById(R.id.iv_mypage_item_tipoint);
        subscribeRedDot = (ImageView) findViewById(R.id.iv_subscribe_item_tipoint);
        tabAnimLayout = (RelativeLayout) findViewById(R.id.rl_activity_main_tab_anim);
        tabAnimMask = findViewById(R.id.view_activity_main_tab_anim_mask);

        // Top player is as wide as the screen with a 16:9 portrait height in integer math; a 1080
        // px wide screen gives 1080 by 1920, a 720 px one 720 by 1280.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 16 / 9);
        // Created once and reused: attachTopPlayer moves it between parents, hideTopPlayer and
        // showTopPlayer release it, and onActDestroy releases it last.
        topPlayerView = new LiTopPlayerView(this);
        topPlayerView.setTopPlayerInterface(this);
        topPlayerView.setLayoutParams(params);
    }

    @Override
    public void initListener() {
        Logger.e("******", "MainTab setViewStatus");
        StylePicManager.getInstance().pause();
        // Home starts with its selected icon, every other tab and the paike button with their
        // unselected ones, matching currentTab set below.
        StylePicManager.getInstance().applyIcon(topPageIcon, R.drawable.main_tab_aty_item_toppage_sel);
        StylePicManager.getInstance().applyIcon(livePageIcon, R.drawable.main_tab_channel_unsel);
        StylePicManager.getInstance().applyIcon(subscribePageIcon, R.drawable.main_tab_aty_item_subscribe_page_unsel);
        StylePicManager.getInstance().applyIcon(paikePageIcon, R.drawable.main_tab_aty_item_paike_page_unsel);
        StylePicManager.getInstance().applyIcon(myPageIcon, R.drawable.main_tab_aty_item_mypage_unsel);
        StylePicManager.getInstance().applyIcon(paikeIconView, R.drawable.main_tab_aty_item_paike_page);

        // Selected tab text color rule: the common text color when the loaded config's top bar
        // flag is "2", orange otherwise, including when no protocol or config is loaded; switchTab
        // and showPaikeIcon repeat the same rule.
        if (LoadingConfigManager.getInstance().getProtocol() != null &&
                LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null) {
            if ("2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                topPageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
            } else {
                topPageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
            }
        } else {
            topPageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
        }

        MelsaNorApplication.isFirstLaunch = false;
        c_2.b(this).c(false);

        fragmentManager = this.getSupportFragmentManager();
        PushAgent.getInstance(this).onAppStart();
        // Set before any switchTab call below, so the login-level switch to paike goes through the
        // full change path instead of the same-tab refresh.
        currentTab = TAB_TOP_PAGE;

        this.topPageLayout.setOnClickListener(this);
        this.livePageLayout.setOnClickListener(this);
        this.subscribeLayout.setOnClickListener(this);
        this.paikeLayout.setOnClickListener(this);
        this.myPageLayout.setOnClickListener(this);
        this.paikeIconView.setOnClickListener(this);

        if (bottomTabBar != null) {
            bottomTabBar.setOnClickListener(this);
        }
        this.tabBarHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();

        // The home fragment is added here with an ordinary commit and no lazyLoad; every later tab
        // change goes through switchTab, which commits with commitNow.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        topPageFrag = new MainTopPageFrag();
        topPageFrag.setPlayerCallback(this);
        Bundle topBundle = new Bundle();
        topPageFrag.setArguments(topBundle);
        transaction.add(R.id.fl_main_content, topPageFrag);
        transaction.commit();

        initViews();
        closeOtherActivities();
        // Registers the @Subscribe handlers of this class; onActDestroy unregisters them.
        RxBus.get().register(this);
        // Pop-in for the paike button: it scales from half to full size in 120 ms when
        // showPaikeIcon starts it, and the end listener sets both scales back to exactly 1.
        tabAnimator = new AnimatorSet();
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(ObjectAnimator.ofFloat(paikeIconView, "scaleX", new float[]{0.5F, 1.0F}),
                ObjectAnimator.ofFloat(paikeIconView, "scaleY", new float[]{0.5F, 1.0F}));
        tabAnimator.play(scaleSet);
        tabAnimator.setDuration(120L);
        tabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (MainTabAty.this.paikeIconView != null) {
                    MainTabAty.this.paikeIconView.setScaleX(1.0F);
                    MainTabAty.this.paikeIconView.setScaleY(1.0F);
                }
            }
        });

        // The personal red dot shows when any message is unread or either the no-flow or the
        // download read flag is stored as true; each of these is cleared elsewhere.
        if (UnReadMsgManager.getInstance().sumUnreadCount() > 0
                || SharedHelper2.getInstance()
                .getBoolean("VIDEO_NO_FLOW_READ", false)
                || SharedHelper2.getInstance()
                .getBoolean("VIDEO_DOWNLOAD_READ", false)) {
            myPageRedDot.setVisibility(View.VISIBLE);
        }

        // A logged-in user whose level is "1" starts on the paike tab.
        if (MelsaNorApplication.getInstance().isLogin()
                && "1".equals(MelsaNorApplication.getInstance().getUserInfo().getLevel())) {
            switchTab(TAB_PAIKE);
        }
        // setSubscribeNewMark parses the stored order mark with Integer.parseInt, so it has to be
        // numeric text.
        setSubscribeNewMark(
                UnReadMsgManager.getInstance().getContOrderMark());
        // A subscribe dot left from an earlier session is shown again from the stored flag.
        if (SharedHelper2.getInstance()
                .getBoolean("HAS_NEW_SUB_READ", false)) {
            subscribeRedDot.setVisibility(View.VISIBLE);
        }
        initDownloadTips();
        // 频道Tips
        showChannelHelp();

        // 下载
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("type", 1);
        startService(intent);
        // Each gesture callback writes a fixed value into the application's networkType (start 2,
        // end 3, move 1, cancel 0) and sends a NetChangeBean with the old and new value only when
        // the value actually changed; repeating the same gesture sends nothing.
        netReceiver = new NetReceiver();
        netReceiver.setGestureCallback(new GestureCallback() {
            @Override
            public void onGestureStart() {
                int oldNetworkType = MelsaNorApplication.networkType;
                MelsaNorApplication.networkType = 2;
                if (oldNetworkType != MelsaNorApplication.networkType) {
                    MelsaNorApplication.sendNetChange(new NetChangeBean(oldNetworkType, MelsaNorApplication.networkType));
                }
            }

            @Override
            public void onGestureEnd() {
                int oldNetworkType = MelsaNorApplication.networkType;
                MelsaNorApplication.networkType = 3;
                if (oldNetworkType != MelsaNorApplication.networkType) {
                    MelsaNorApplication.sendNetChange(new NetChangeBean(oldNetworkType, MelsaNorApplication.networkType));
                }
            }

            @Override
            public void onGestureMove() {
                int oldNetworkType = MelsaNorApplication.networkType;
                MelsaNorApplication.networkType = 1;
                if (oldNetworkType != MelsaNorApplication.networkType) {
                    MelsaNorApplication.sendNetChange(new NetChangeBean(oldNetworkType, MelsaNorApplication.networkType));
                }
            }

            @Override
            public void onGestureCancel() {
                int oldNetworkType = MelsaNorApplication.networkType;
                MelsaNorApplication.networkType = 0;
                if (oldNetworkType != MelsaNorApplication.networkType) {
                    MelsaNorApplication.sendNetChange(new NetChangeBean(oldNetworkType, MelsaNorApplication.networkType));
                }
            }
        });
        // System connectivity broadcasts reach netReceiver, while the paike animation events come
        // through the app-local broadcast manager; onActDestroy unregisters both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
        IntentFilter filter2 = new IntentFilter("paike_list_close_anim_stop");
        filter2.addAction("paike_list_close_anim_start");
        LocalBroadcastManager.getInstance(this).registerReceiver(paikeAnimReceiver, filter2);
    }

    @Override
    public void resumeWork() {
        // Young mode timing runs while the screen is resumed; onActDestroy stops it.
        YoungModeManager.getInstance().startTimer();
        // Status bar style: a fullscreen or vertical player and the personal tab take false as the
        // third argument, every other case true; attachPlayer and stopAllPlay apply the same split
        // by tab.
        if (playerView != null && (PlayerConstants.PlayMode.FULLSCREEN.equals(playerView.getPlayMode())
                || PlayerConstants.PlayMode.VERTICAL.equals(playerView.getPlayMode()))) {
            ScreenUtils.setStatusBarStyle(this, true, false);
        } else if (currentTab == TAB_MY_PAGE) {
            ScreenUtils.setStatusBarStyle(this, true, false);
        } else {
            ScreenUtils.setStatusBarStyle(this, true, true);
        }
        // Base resume work is skipped while a detail fragment is visible; pauseWork checks the
        // same condition, so base pause and resume stay paired.
        if (detailFragment == null || !detailFragment.isVisible()) {
            super.resumeWork();
        }
        // On the personal tab myPageFrag already exists, because switchTab created it on the way
        // there.
        if (currentTab == TAB_MY_PAGE) {
            myPageFrag.lazyLoad();
        }
        MobclickAgent.onResume(this);
        // A stored third-party message is forwarded 500 ms later; the task reads it again,
        // forwards only when its forward type is not empty, and clears it in both branches.
        if (MelsaNorApplication.getInstance().getThirdMessage() != null) {
            pendingThirdMessage = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThirdMessageBean message = MelsaNorApplication.getInstance().getThirdMessage();
                    if (message != null && !TextUtils.isEmpty(message.getFwType())) {
                        IntentNavigator.forward(MainTabAty.this,
                                MelsaNorApplication.getInstance().getThirdMessage().getFwType(),
                                MelsaNorApplication.getInstance().getThirdMessage().getLinkType(),
                                MelsaNorApplication.getInstance().getThirdMessage().getUrl(),
                                MelsaNorApplication.getInstance().getThirdMessage().getId(), false,
                                MelsaNorApplication.getInstance().getThirdMessage().getBundle());
                        MelsaNorApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                        return;
                    }
                    MelsaNorApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                }
            }, 500L);
        }
        // pendingThirdMessage was just set above when a message is stored, so the same resume also
        // switches tab: a logged-in user whose level is not "0" goes to paike, anyone else to
        // home, and nothing happens when already there.
        if (pendingThirdMessage) {
            pendingThirdMessage = false;
            if (MelsaNorApplication.getInstance().isLogin()
                    && !"0".equals(MelsaNorApplication.getInstance().getUserInfo().getLevel())) {
                if (currentTab != TAB_PAIKE) {
                    switchTab(TAB_PAIKE);
                }
            } else if (currentTab != TAB_TOP_PAGE) {
                switchTab(TAB_TOP_PAGE);
            }
        }
        // Unpausing lets attachTopPlayer work again and calls stopMainPage on the home fragment
        // when a clip is stored and nothing plays.
        setTopPlayerPaused(false);
        if (rootLayout2 != null) {
            // One-shot layout listener that removes itself on its first call; the same pattern is
            // used by showPaikeIcon.
            rootLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    MainTabAty.this.rootLayout2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // When the measured root is shorter than the stored screen height and not
                    // zero, the stored size becomes the root's and HEIGHT_UPDATE is sent; a 2340
                    // px screen with a 2214 px root stores 2214, a root of 0 changes nothing.
                    if (MainTabAty.this.rootLayout2.getMeasuredHeight() < ScreenUtils.getScreenHeight()
                            && MainTabAty.this.rootLayout2.getMeasuredHeight() != 0) {
                        ScreenUtils.setScreenHeight(MainTabAty.this.rootLayout2.getMeasuredHeight());
                        ScreenUtils.setScreenWidth(MainTabAty.this.rootLayout2.getMeasuredWidth());
                        Intent intent = new Intent();
                        intent.setAction("HEIGHT_UPDATE");
                        LocalBroadcastManager.getInstance(MelsaNorApplication.getInstance()).sendBroadcast(intent);
                    }
                    // Only the first layout after creation starts the protocol check, and not
                    // while finishing; the flag is set even when finishing, so the check never
                    // starts later for this instance.
                    if (!MainTabAty.this.initialLayoutDone) {
                        if (!MainTabAty.this.isFinishing()) {
                            StartupHelper.start(MainTabAty.this.protocolCallback);
                        }
                        MainTabAty.this.initialLayoutDone = true;
                    }
                }
            });
        }
    }

    @Override
    public void pauseWork() {
        if (detailFragment == null || !detailFragment.isVisible()) {
            super.pauseWork();
        }
        MobclickAgent.onPause(this);
        // Pausing hides and releases the top player but keeps currentVideo for a later restart.
        setTopPlayerPaused(true);
    }

    @Override
    public void onActDestroy() {
        Logger.e("******", "MainTab onActDestroy");
        // Tears down the singletons, bus registration and receivers set up in initListener and
        // resumeWork; the top player is released only after the base destroy.
        PrivacyAgreementManager.getInstance().release();
        StylePicManager.getInstance().release();
        ActionLogHelper.logDebug("FreeFlowCache_onActDestroy: MainTab");
        YoungModeManager.getInstance().stopTimer();
        RxBus.get().unregister(this);
        AdCacheManager.getInstance().clear();
        unregisterReceiver(netReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paikeAnimReceiver);
        FullADCache.getInstance().clear();
        FreeFlowManager.getInstance().setActive(false);
        super.onActDestroy();
        topPlayerView.release();
    }

    @Override
    public void closeDetail() {
        super.closeDetail();
    }

    @Override
    protected void handleBackPressed() {
        // While the CLOSE_TABLE state is "1" and the personal fragment exists, back goes to that
        // fragment and the exit window is not armed.
        if (!TextUtils.isEmpty(tabState) && tabState.equals("1") && myPageFrag != null) {
            myPageFrag.goToBackMyPageFrag("");
            return;
        }
        // The first press shows the exit tip and arms a 1.5 s window; a second press inside it
        // finishes this activity and exits the app. Presses 1.0 s apart exit, presses 2.0 s apart
        // show the tip twice.
        if (!exitPending) {
            exitPending = true;
            showToastRes(R.string.exit_tips);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainTabAty.exitPending = false;
                }
            }, 1500L);
        } else {
            finish();
            MelsaNorApplication.getInstance().exitApp(true);
        }
    }

    /**
     * Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. A touch-down dismisses the
     * help views, once per instance and again after a city help is added. Any exception in this
     * handling falls back to plain dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            handleTouch(event);
            // Down re-enables progress changes on the list player after hiding the help overlays;
            // up and cancel re-enable them too, so a gesture never leaves them off here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideHelpViews();
                if (playerView != null) {
                    ((LiMediaPlayerView) playerView).setCanChangeProgress(true);
                }
            } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && playerView != null) {
                ((LiMediaPlayerView) playerView).setCanChangeProgress(true);
            }
            // Every event is also passed to the personal fragment, whichever tab is shown, once
            // that fragment exists.
            if (myPageFrag != null) {
                myPageFrag.forwardTouchEvent(event);
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // On any exception the event still reaches the base dispatch, so touch handling goes
            // on.
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_live_page:
                switchTab(TAB_CHANNEL);
                break;
            case R.id.lv_paike_page:
                switchTab(TAB_PAIKE);
                break;
            case R.id.lv_subscribe_page:
                switchTab(TAB_SUBSCRIBE);
                break;
            case R.id.lv_toppage:
                switchTab(TAB_TOP_PAGE);
                break;
            // Opening the personal tab clears its red dot and sets the unread count to 0.
            case R.id.rv_mypage:
                switchTab(TAB_MY_PAGE);
                myPageRedDot.setVisibility(View.GONE);
                UnReadMsgManager.getInstance().setUnreadCount(0);
                break;
            // Camera button: young mode shows a tip and does nothing else; otherwise playback
            // stops first, then the camera opens at once when permission is held, or permission is
            // requested and onRequestPermissionsResult opens it for request code 3.
            case R.id.rv_paike_page_icon:
                if (YoungModeManager.getInstance().isYoungMode()) {
                    showToastRes(R.string.young_tips_more);
                    break;
                }
                stopAllPlay();
                if (PermissionUtils2.hasCameraPermission(this)) {
                    report(ReportCodes.AREA_CAMERA, StatCode.currentPageType());
                    IntentNavigator.openCamera(this, "1001");
                    break;
                }
                PermissionUtils2.requestCameraPermission(this);
                break;
            // Download tips tap: briefly disables the tapped view, clears the no-flow marks, opens
            // the offline videos screen and hides the tips.
            case R.id.v_flow_click:
                ClickUtils.disableBriefly(view);
                rxBusCancelNoFlowTips(new Object());
                IntentNavigator.openOfflineVideos(this, false);
                showDownloadTips(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One index walks grantResults; the first entry not granted shows that request's dialog
        // and returns. An empty result array passes every check, so it counts as granted.
        int index = 0;
        // Code 3: the camera opens and the tap is reported only when every entry is granted.
        if (requestCode == 3) {
            int length = grantResults.length;
            for (; index < length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    showCameraPermissionDialog();
                    return;
                }
            }
            report(ReportCodes.AREA_CAMERA, StatCode.currentPageType());
            IntentNavigator.openCamera(this, "1001");
        } else if (requestCode == 2) {
            int length = grantResults.length;
            for (; index < length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showPermissionDialog(this, R.string.permission_storage_start,
                            R.string.permission_storage_start_desc, null);
                    return;
                }
            }
            if (pendingPermissionAction == 1) {
                CommonUtils.installApk(this);
            } else if (pendingPermissionAction == 2) {
                CommonUtils.startUpdate();
            }
        } else if (requestCode == 5) {
            if (myPageFrag != null) {
                myPageFrag.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == 1) {
            LocationHelper.getInstance().start();
        }
    }

    /**
     * Shows the camera permission explanation; its button listener is empty, so the dialog only
     * informs.
     */
    protected void showCameraPermissionDialog() {
        CommonUtils.showPermissionDialog(this, R.string.start_qupai_service,
                R.string.start_qupai_service_desc,
                new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int which) {}
        });
    }

    /**
     * Logs a tab click against the home fragment's current page info; nothing is logged while that
     * fragment has no page info. switchTab checks topPageFrag before calling this.
     */
    public void reportTabClick(String areaId) {
        PageInfo info = topPageFrag.getPageInfo();
        if (info != null) {
            ActionLogHelper.reportClick(info, new AreaInfo(info.getReq_id(), areaId), (ItemInfo) null);
        }
    }

    /**
     * Waits for the next global layout before swapping the paike tab item for the raised button
     * and its label: the tab item turns invisible, keeping its space, and the pop-in animation
     * plays. resetTabStyle undoes all of this when another tab is chosen.
     */
    public void showPaikeIcon() {
        rootLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MainTabAty.this.rootLayout2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                MainTabAty.this.paikeIconView.setVisibility(View.VISIBLE);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    MainTabAty.this.paikeLabel.setTextColor(MainTabAty.this.getResources()
                            .getColor(R.color.li_common_text_color));
                } else {
                    MainTabAty.this.paikeLabel.setTextColor(MainTabAty.this.getResources()
                            .getColor(R.color.li_common_orange_color));
                }
                MainTabAty.this.paikeLabel.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the other tab items keep their positions.
                MainTabAty.this.paikeLayout.setVisibility(View.INVISIBLE);
                if (MainTabAty.this.tabAnimator != null) {
                    MainTabAty.this.tabAnimator.start();
                }
            }
        });
    }

    private void switchTab(int tab) {
        switchTab(tab, null);
    }

    /**
     * Same tab: only refreshes that tab's content (the personal tab does nothing) and returns. New
     * tab: the outgoing fragment is told it hides, its item is restyled, all fragments are hidden
     * and the target is created or shown in one transaction committed with commitNow, so the
     * fragment is in place before its lazyLoad call. The click is then reported and all playback
     * stops.
     */
    private void switchTab(int tab, String forwardType) {
        // Every call shows the tab bar and resets tabState to "2", the same-tab tap included.
        setOpenTab("2");
        if (tab == this.currentTab) {
            switch (tab) {
                case TAB_TOP_PAGE:
                    if (topPageFrag != null) {
                        topPageFrag.refreshCurrentChannel();
                    }
                    break;
                case TAB_CHANNEL:
                    // On the same-tab path these fragments already exist, because reaching the tab
                    // created them.
                    channelPageFrag.refreshCurrentChannel();
                    break;
                case TAB_PAIKE:
                    // The forward type from the event path reloads the paike page; a plain tap
                    // passes null.
                    paikeFrag.reloadPaikePageWithType(forwardType);
                    break;
                case TAB_SUBSCRIBE:
                    subscribeFrag.scrollToTopAndRefresh2();
                    break;
                default:
                    break;
            }
            return;
        }
        // Must run before currentTab changes: hideTabFrag and resetTabStyle both act on the
        // outgoing tab.
        hideTabFrag(this.currentTab);
        resetTabStyle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every created fragment in the same transaction leaves only the target visible
        // after the commit.
        hideAllFragments(transaction);
        this.currentTab = tab;
        switch (tab) {
            case TAB_TOP_PAGE:
                if (topPageFrag == null) {
                    topPageFrag = new MainTopPageFrag();
                    topPageFrag.setPlayerCallback(this);
                    transaction.add(R.id.fl_main_content, topPageFrag);
                } else {
                    transaction.show(topPageFrag);
                }
                // A failed commit or lazyLoad is only printed; the icon and text are still
                // restyled and currentTab already names the new tab.
                try {
                    transaction.commitNow();
                    ScreenUtils.setStatusBarStyle(this, true, true);
                    topPageFrag.lazyLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StylePicManager.getInstance().applyIcon(topPageIcon, R.drawable.main_tab_aty_item_toppage_sel);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    topPageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                    break;
                }
                topPageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
                break;
            case TAB_CHANNEL:
                if (channelPageFrag == null) {
                    channelPageFrag = new MainChannelPageFrag();
                    channelPageFrag.setPlayerController(this);
                    transaction.add(R.id.fl_main_content, channelPageFrag);
                } else {
                    transaction.show(channelPageFrag);
                }
                try {
                    transaction.commitNow();
                    ScreenUtils.setStatusBarStyle(this, true, true);
                    channelPageFrag.lazyLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StylePicManager.getInstance().applyIcon(livePageIcon, R.drawable.main_tab_channel_sel);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    livePageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                    break;
                }
                livePageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
                break;
            case TAB_PAIKE:
                if (paikeFrag == null) {
                    paikeFrag = new MainPaikeContainerFrag();
                    paikeFrag.setPlayerCallback(this);
                    transaction.add(R.id.fl_main_content, paikeFrag);
                    paikeFrag.setSelectionListener(paikeTitleListener);
                    // On first creation the forward type goes in as the argument "forwordType"; an
                    // existing fragment is told to select that page instead.
                    if (!TextUtils.isEmpty(forwardType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("forwordType", forwardType);
                        paikeFrag.setArguments(bundle);
                    }
                } else {
                    transaction.show(paikeFrag);
                    if (!TextUtils.isEmpty(forwardType)) {
                        paikeFrag.selectPageByType(forwardType);
                    }
                }
                try {
                    transaction.commitNow();
                    ScreenUtils.setStatusBarStyle(this, true, true);
                    paikeFrag.lazyLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StylePicManager.getInstance().applyIcon(paikePageIcon, R.drawable.main_tab_aty_item_paike_page_sel);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    paikePageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                } else {
                    paikePageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
                }
                // Paike also swaps in the raised button after the next layout.
                showPaikeIcon();
                break;
            case TAB_SUBSCRIBE:
                if (subscribeFrag == null) {
                    subscribeFrag = new SubscribeFrag();
                    subscribeFrag.setListener(this);
                    transaction.add(R.id.fl_main_content, subscribeFrag);
                } else {
                    transaction.show(subscribeFrag);
                    // A visible subscribe dot, set by setSubscribeNewMark for a positive count,
                    // makes an existing fragment scroll to the top and refresh; the dot and its
                    // stored flag are cleared either way.
                    if (subscribeRedDot.getVisibility() == View.VISIBLE) {
                        subscribeFrag.scrollToTopAndRefresh2();
                    }
                }
                subscribeRedDot.setVisibility(View.GONE);
                SharedHelper2.getInstance().putBoolean("HAS_NEW_SUB_READ", false);
                try {
                    transaction.commitNow();
                    ScreenUtils.setStatusBarStyle(this, true, true);
                    subscribeFrag.lazyLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StylePicManager.getInstance().applyIcon(subscribePageIcon, R.drawable.main_tab_aty_item_subscribe_page_sel);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    subscribePageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                    break;
                }
                subscribePageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
                break;
            case TAB_MY_PAGE:
                // The personal tab hides the download tips and takes the false status bar style,
                // set after the commit whether or not it failed.
                showDownloadTips(false);
                if (myPageFrag == null) {
                    myPageFrag = new MainMyPageFrag();
                    myPageFrag.setPlayerCallback(this);
                    transaction.add(R.id.fl_main_content, myPageFrag);
                } else {
                    transaction.show(myPageFrag);
                }
                try {
                    transaction.commitNow();
                    myPageFrag.lazyLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ScreenUtils.setStatusBarStyle(this, true, false);
                StylePicManager.getInstance().applyIcon(myPageIcon, R.drawable.main_tab_aty_item_mypage_sel);
                if (LoadingConfigManager.getInstance().getProtocol() != null
                        && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null
                        && "2".equals(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getTopBarRed())) {
                    myPageText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                    break;
                }
                myPageText.setTextColor(getResources().getColor(R.color.li_common_orange_color));
                break;
            default:
                break;
        }
        // Click reports need the home page info, so they are skipped until the home fragment
        // exists.
        if (topPageFrag != null) {
            switch (tab) {
                case TAB_TOP_PAGE:
                    reportTabClick(ReportCodes.AREA_TAB_HOME);
                    break;
                case TAB_CHANNEL:
                    reportTabClick(ReportCodes.AREA_TAB_CHANNEL);
                    break;
                case TAB_PAIKE:
                    reportTabClick(ReportCodes.AREA_TAB_PAIKE);
                    break;
                case TAB_SUBSCRIBE:
                    reportTabClick(ReportCodes.AREA_TAB_SUBSCRIBE);
                    break;
                case TAB_MY_PAGE:
                    reportTabClick(ReportCodes.AREA_TAB_MY);
                    break;
                default:
                    break;
            }
        }
        // Leaving a tab stops every list and detail playback, then the channel help check runs
        // again.
        stopAllPlay();
        showChannelHelp();
    }

    /**
     * Tells the given tab's fragment it is being hidden, when that fragment was created; unknown
     * indices do nothing.
     */
    private void hideTabFrag(int tab) {
        switch (tab) {
            case TAB_TOP_PAGE:
                if (topPageFrag != null) {
                    topPageFrag.onFragmentHide();
                }
                break;
            case TAB_CHANNEL:
                if (channelPageFrag != null) {
                    channelPageFrag.onFragmentHide();
                }
                break;
            case TAB_PAIKE:
                if (paikeFrag != null) {
                    paikeFrag.onFragmentHide();
                }
                break;
            case TAB_SUBSCRIBE:
                if (subscribeFrag != null) {
                    subscribeFrag.onFragmentHide();
                }
                break;
            case TAB_MY_PAGE:
                if (myPageFrag != null) {
                    myPageFrag.onFragmentHide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes showPaikeIcon whatever the tab (button and label gone, tab item visible, scale 1),
     * then gives the outgoing tab, still held in currentTab, its unselected icon and the assist
     * text color.
     */
    private void resetTabStyle() {
        paikeIconView.clearAnimation();
        paikeIconView.setVisibility(View.GONE);
        paikeLabel.setVisibility(View.GONE);
        paikeLayout.setVisibility(View.VISIBLE);
        paikeIconView.setScaleX(1.0F);
        paikeIconView.setScaleY(1.0F);
        switch (currentTab) {
            case TAB_TOP_PAGE:
                StylePicManager.getInstance().applyIcon(topPageIcon, R.drawable.main_tab_aty_item_toppage_unsel);
                topPageText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                break;
            case TAB_CHANNEL:
                StylePicManager.getInstance().applyIcon(livePageIcon, R.drawable.main_tab_channel_unsel);
                livePageText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                break;
            case TAB_PAIKE:
                StylePicManager.getInstance().applyIcon(paikePageIcon, R.drawable.main_tab_aty_item_paike_page_unsel);
                paikePageText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                break;
            case TAB_SUBSCRIBE:
                StylePicManager.getInstance().applyIcon(subscribePageIcon, R.drawable.main_tab_aty_item_subscribe_page_unsel);
                subscribePageText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                break;
            case TAB_MY_PAGE:
                StylePicManager.getInstance().applyIcon(myPageIcon, R.drawable.main_tab_aty_item_mypage_unsel);
                myPageText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                break;
            default:
                break;
        }
    }

    /**
     * Fragments not yet created are skipped, so the transaction never hides a null fragment.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (topPageFrag != null) {
            transaction.hide(topPageFrag);
        }
        if (channelPageFrag != null) {
            transaction.hide(channelPageFrag);
        }
        if (subscribeFrag != null) {
            transaction.hide(subscribeFrag);
        }
        if (paikeFrag != null) {
            transaction.hide(paikeFrag);
        }
        if (myPageFrag != null) {
            transaction.hide(myPageFrag);
        }
    }

    /**
     * Fills an empty fragment field from any attached fragment of the matching type; a field
     * already set is never replaced, and at most one field is filled per call.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (topPageFrag == null && fragment instanceof MainTopPageFrag) {
            topPageFrag = (MainTopPageFrag) fragment;
        } else if (channelPageFrag == null && fragment instanceof MainChannelPageFrag) {
            channelPageFrag = (MainChannelPageFrag) fragment;
        } else if (paikeFrag == null && fragment instanceof MainPaikeContainerFrag) {
            paikeFrag = (MainPaikeContainerFrag) fragment;
        } else if (myPageFrag == null && fragment instanceof MainMyPageFrag) {
            myPageFrag = (MainMyPageFrag) fragment;
        } else if (subscribeFrag == null && fragment instanceof SubscribeFrag) {
            subscribeFrag = (SubscribeFrag) fragment;
        }
    }

    /**
     * Does nothing for a view without a parent; otherwise the parent is cast to ViewGroup and the
     * view removed.
     */
    public void removeFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void attachPlayer(ViewGroup group, int width, int height) {
        // Records the current tab before the base class attaches the player, so later completion,
        // seek, shrink and error callbacks reach this tab's fragment.
        playSource = currentTab;
        playerView.setScaleX(1.0F);
        playerView.setScaleY(1.0F);
        updatePlayerScale(false);
        super.attachPlayer(group, width, height);
        c_2.b(this).c(false);
        if (currentTab == TAB_MY_PAGE) {
            ScreenUtils.setStatusBarStyle(this, true, false);
        } else {
            ScreenUtils.setStatusBarStyle(this, true, true);
        }
    }

    @Override
    public void enterFullScreen() {
        // Orientation is restored before the base enters fullscreen; afterwards the status bar
        // takes the false style and immersive mode is turned off.
        orientationHelper.restoreOrientation();
        updatePlayerScale(false);
        super.enterFullScreen();
        ScreenUtils.setStatusBarStyle(this, true, false);
        ScreenUtils.setImmersive(this, false);
    }

    /**
     * The home head (MainTopLineHolder) shows its downloaded clip in the top player.
     */
    @Override
    public void attachView(ViewGroup group, PlayDetailData video, boolean inWindow) {
        attachTopPlayer(group, video, inWindow);
    }

    /**
     * The home head drops its clip (another page, a new clip, a failed download).
     */
    @Override
    public void reset() {
        hideTopPlayer();
    }

    /**
     * A non-null clip is always remembered, even while paused, so resume or background handling
     * can restart it. While paused nothing else happens. Otherwise the player view is moved into
     * group if it is elsewhere, and a non-null clip restarts playback and records the window flag;
     * a null clip only moves the view.
     */
    public void attachTopPlayer(ViewGroup group, PlayDetailData video, boolean inWindow) {
        if (video != null) {
            this.currentVideo = video;
        }
        if (playerPaused) {
            return;
        }
        if (topPlayerView.getParent() != group) {
            removeFromParent(topPlayerView);
            topPlayerView.setVisibility(View.VISIBLE);
            group.addView(topPlayerView);
        }
        if (video != null) {
            showTopPlayer(video);
            this.videoInWindow = inWindow;
            PlayerProvider.getInstance().setInWindow(inWindow);
        }
    }

    /**
     * Closing the top player from its own controls runs stopAllPlay.
     */
    public void onTopPlayerClose() {
        stopAllPlay();
    }

    @Override
    public void enterVerticalScreen() {
        updatePlayerScale(false);
        super.enterVerticalScreen();
        ScreenUtils.setStatusBarStyle(this, true, false);
    }

    /**
     * Stops each tab's list player through stopTabPlay, then the base players and the detail's
     * play state, resets the status bar style for the current tab and disables the floating
     * controller if one is shown.
     */
    @Override
    public void stopAllPlay() {
        stopTabPlay(TAB_TOP_PAGE);
        stopTabPlay(TAB_CHANNEL);
        stopTabPlay(TAB_PAIKE);
        stopTabPlay(TAB_SUBSCRIBE);
        stopTabPlay(TAB_MY_PAGE);
        super.stopAllPlay();
        if (detailFragment != null) {
            detailFragment.resetPlayState(true);
        }
        if (currentTab == TAB_MY_PAGE) {
            ScreenUtils.setStatusBarStyle(this, true, false);
        } else {
            ScreenUtils.setStatusBarStyle(this, true, true);
        }
        if (floatingController != null) {
            floatingController.setEnabled(false);
        }
    }

    /**
     * Home and paike stopPlay, subscribe resetPlay, personal refreshPersonalHome; TAB_CHANNEL and
     * any other index do nothing.
     */
    public void stopTabPlay(int tab) {
        if (tab == TAB_TOP_PAGE && topPageFrag != null) {
            topPageFrag.stopPlay();
        }
        if (tab == TAB_PAIKE && paikeFrag != null) {
            paikeFrag.stopPlay();
        }
        if (tab == TAB_SUBSCRIBE && subscribeFrag != null) {
            subscribeFrag.resetPlay();
        }
        if (tab == TAB_MY_PAGE && myPageFrag != null) {
            myPageFrag.refreshPersonalHome();
        }
    }

    /**
     * INVISIBLE keeps the view's layout space; the player is released, but currentVideo stays set.
     */
    public void hideTopPlayer() {
        topPlayerView.setVisibility(View.INVISIBLE);
        topPlayerView.release();
    }

    @Override
    public void playVideo(String url, String title, boolean autoPlay) {
        // A list video pauses the top player, which also releases it; onPlayerReleased unpauses
        // it.
        super.playVideo(url, title, autoPlay);
        updatePlayerScale(false);
        setTopPlayerPaused(true);
    }

    @Override
    protected void onPlayerReleased() {
        super.onPlayerReleased();
        setTopPlayerPaused(false);
    }

    public void showTopPlayer(PlayDetailData video) {
        // Always releases first, so each call starts a fresh playback of the given clip.
        topPlayerView.release();
        topPlayerView.setVisibility(View.VISIBLE);
        this.currentVideo = video;
        topPlayerView.setVideo(this.currentVideo);
        topPlayerView.start();
    }

    /**
     * Shows the channel help once after an upgrade: only when a help code was stored before (not
     * 0), it is below 485, the running version is at least 485 and the channel flag is still true,
     * a missing flag counting as true. Stored 470 with version 490 shows it; a stored 0 never
     * does. An old view with the tag is replaced, so repeated calls from switchTab leave one.
     */
    public void showChannelHelp() {
        float screenWidth = ScreenUtils.getScreenWidth();
        int versionCode = SystemUtils.getVersionCode(this);
        int shownCode = SharedHelper2.getInstance().getInt("CURRENT_SHOW_HELP_CODE", 0);
        if (shownCode != 0 && shownCode < 485 && versionCode >= 485
                && SharedHelper2.getInstance().getBoolean("APP_INIT_HELP_CHANNEL", true)) {
            // The flag stays true until hideHelpViews clears it on a touch-down.
            SharedHelper2.getInstance().putBoolean("APP_INIT_HELP_CHANNEL", true);
            ImageView view = new ImageView(this);
            view.setTag("APP_INIT_HELP_CHANNEL");
            view.setBackgroundResource(R.drawable.help_channel);
            View oldView = rootLayout2.findViewWithTag("APP_INIT_HELP_CHANNEL");
            if (oldView != null) {
                rootLayout2.removeView(oldView);
            }
            rootLayout2.addView(view);
            // On a 1080 px wide screen: width 1080 * 0.491 = 530, height 530.28 * 0.25 = 132, left
            // margin 1080 * 0.056 = 60.
            float helpWidth = 0.491F * screenWidth;
            // addView gave the new view default RelativeLayout params, which are edited in place
            // here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.width = (int) helpWidth;
            layoutParams.height = (int) (helpWidth * 0.25F);
            double width = screenWidth;
            layoutParams.leftMargin = (int) (width * 0.056);
            layoutParams.bottomMargin = ScreenUtils.dpToPx(39);
        }
    }

    public void hideHelpViews() {
        // Runs once per instance, and again after a city help is added. The city and channel flags are cleared so those helps do not
        // return; the other tagged views are only hidden.
        if (rootLayout2 != null && !helpShown) {
            helpShown = true;
            if (SharedHelper2.getInstance().getBoolean("APP_INIT_HELP_CITY", false)) {
                View view = rootLayout2.findViewWithTag("APP_INIT_HELP_CITY");
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                SharedHelper2.getInstance().putBoolean("APP_INIT_HELP_CITY", false);
            }
            if (SharedHelper2.getInstance().getBoolean("APP_INIT_HELP_CHANNEL", false)) {
                View view = rootLayout2.findViewWithTag("APP_INIT_HELP_CHANNEL");
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                SharedHelper2.getInstance().putBoolean("APP_INIT_HELP_CHANNEL", false);
            }
            View headlinesView = rootLayout2.findViewWithTag("APP_INIT_HELP_HEADLINES");
            if (headlinesView != null) {
                headlinesView.setVisibility(View.GONE);
            }
            View noFlowView = rootLayout2.findViewWithTag("APP_INIT_HELP_NO_FLOW_VIDEO");
            if (noFlowView != null) {
                noFlowView.setVisibility(View.GONE);
            }
            View informantsView = rootLayout2.findViewWithTag("APP_INIT_HELP_INFORMANTS");
            if (informantsView != null) {
                informantsView.setVisibility(View.GONE);
            }
            View brokeNewsView = rootLayout2.findViewWithTag("APP_INIT_HELP_BROKE_NEWS");
            if (brokeNewsView != null) {
                brokeNewsView.setVisibility(View.GONE);
            }
            View sortView = rootLayout2.findViewWithTag("APP_INIT_HELP_SORT");
            if (sortView != null) {
                sortView.setVisibility(View.GONE);
            }
            View interestView = rootLayout2.findViewWithTag("APP_INIT_HELP_INTEREST");
            if (interestView != null) {
                interestView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the tips from the screen: bottom margin 22/667 of the height (1334 px gives 44), width
     * 0.436 of the width (1080 px gives 470), with an animation 0.38 and a click area 0.19 of that
     * width tall (178 and 89).
     */
    private void initDownloadTips() {
        downloadTipsView = findViewById(R.id.layout_video_download_tips);
        this.downloadTipsAnim = (ImageView) downloadTipsView.findViewById(R.id.iv_anim_tips);
        View clickView = downloadTipsView.findViewById(R.id.v_flow_click);
        clickView.setOnClickListener(this);
        float bottomMargin = ScreenUtils.getScreenHeight() * 22 / 667;
        LayoutUtils.setLayout(downloadTipsView, -1, -1, 0, 0, ScreenUtils.dpToPx(7), (int) bottomMargin);
        float tipsWidth = ScreenUtils.getScreenWidth() * 0.436F;
        ImageView animView = this.downloadTipsAnim;
        int width = (int) tipsWidth;
        LayoutUtils.setSize(animView, width, (int) (0.38F * tipsWidth));
        LayoutUtils.setSize(clickView, width, (int) (tipsWidth * 0.19F));
    }

    /**
     * The view's tag records whether the tips are meant to be shown. In landscape a show request
     * only sets the tag to true. A shown tips plays its show animation and hides itself after 5 s;
     * hiding plays the hide animation and sets the view GONE with the tag false only when it
     * finishes. Failures are printed and ignored.
     */
    private void showDownloadTips(boolean show) {
        try {
            if (downloadTipsView == null) {
                return;
            }
            if (show) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    downloadTipsView.setTag(Boolean.valueOf(true));
                    return;
                }
                downloadTipsView.setVisibility(View.VISIBLE);
                downloadTipsView.setTag(Boolean.valueOf(true));
                downloadTipsAnim.setBackgroundResource(R.drawable.anim_flow_show);
                ((AnimationDrawable) downloadTipsAnim.getBackground()).start();
                downloadTipsAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainTabAty.this.showDownloadTips(false);
                    }
                }, 5000L);
            } else {
                downloadTipsAnim.setBackgroundResource(R.drawable.anim_flow_hide);
                AnimationDrawable background = (AnimationDrawable) downloadTipsAnim.getBackground();
                new AnimationDrawableHelper(background,
                        new AnimationDrawableHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        MainTabAty.this.downloadTipsView.setVisibility(View.GONE);
                        MainTabAty.this.downloadTipsView.setTag(Boolean.valueOf(false));
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射放大抽屉边缘拖拽区域
    private void setDrawerEdgeSize(Activity activity, DrawerLayout layout, float percent) {
        if (activity != null && layout != null) {
            try {
                Field draggerField = layout.getClass().getDeclaredField("mLeftDragger");
                draggerField.setAccessible(true);
                ViewDragHelper helper = (ViewDragHelper) draggerField.get(layout);
                Field edgeSizeField = helper.getClass().getDeclaredField("mEdgeSize");
                edgeSizeField.setAccessible(true);
                int edgeSize = edgeSizeField.getInt(helper);
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                edgeSizeField.setInt(helper, Math.max(edgeSize, (int) (point.x * percent)));
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {}
        }
    }

    /**
     * Finishes every activity in c_2.b() that is not an instance of this class, without a
     * transition, then maps the type: "21" channel, "22" and "25" paike with the type passed on,
     * "23" subscribe, "24" home then its local channel, "20" home scrolled up through goToMainTab;
     * other values only finish the activities.
     */
    @Subscribe(tags = @Tag("FORWORDTYPE_GOTO"))
    public void rxBusForwordTypeGoto(String type) {
        for (Activity activity : c_2.b()) {
            if (!(activity instanceof MainTabAty)) {
                activity.finish();
                activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }
        if ("21".equals(type)) {
            switchTab(TAB_CHANNEL);
        } else if ("22".equals(type)) {
            switchTab(TAB_PAIKE, type);
        } else if ("23".equals(type)) {
            switchTab(TAB_SUBSCRIBE);
        } else if ("24".equals(type)) {
            switchTab(TAB_TOP_PAGE);
            if (topPageFrag != null) {
                topPageFrag.gotoLocalChannel(null);
            }
        } else if ("25".equals(type)) {
            switchTab(TAB_PAIKE, type);
        } else if ("20".equals(type)) {
            goToMainTab(new Object());
        }
    }

    /**
     * Clears both no-flow flags, passes mark 1 so the personal dot hides when no message is
     * unread, and hides the tips.
     */
    @Subscribe(tags = @Tag("TIP_CANCEL_NO_FLOW"))
    public void rxBusCancelNoFlowTips(Object o) {
        SharedHelper2.getInstance().putBoolean("KEY_NO_FLOW_VIDEO_NEW", false);
        SharedHelper2.getInstance().putBoolean("VIDEO_NO_FLOW_READ", false);
        setFlowVideoMark(1);
        showDownloadTips(false);
    }

    @Subscribe(tags = @Tag("MAIN_FRAG_HOME"))
    public void rxBusGoHome(Object o) {
        switchTab(TAB_TOP_PAGE);
    }

    /**
     * Ignored while the detail screen is visible, so its playback is not stopped by this event.
     */
    @Subscribe(tags = @Tag("MAIN_CLOSE_VIDEO"))
    public void rxBusPlayViewClose(Object o) {
        if (detailFragment != null && detailFragment.isVisible()) {
            return;
        }
        stopAllPlay();
    }

    /**
     * An empty forward type is dropped, and so is the whole message when c_2.a() returns null.
     * Young mode rewrites the type to "0". Type "0" finishes every other activity, clears the
     * returned list and forwards from this activity, setting pendingThirdMessage when off the home
     * tab so the next resume switches tab; any other type forwards from the activity c_2.a()
     * returned.
     */
    @Subscribe(tags = @Tag("PUSH_MAIN_FRAG_HOME"), thread = EventThread.MAIN_THREAD)
    public void rxBusPushMessage(ThirdMessageBean bean) {
        if (TextUtils.isEmpty(bean.getFwType())) {
            return;
        }
        Activity activity = c_2.a();
        if (activity != null) {
            stopAllPlay();
            if (YoungModeManager.getInstance().isYoungMode()) {
                bean.setFwType("0");
            }
            if (bean.getFwType().equals("0")) {
                List<Activity> list = c_2.b();
                for (Activity other : list) {
                    if (!other.getClass().getName().equals("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                        other.finish();
                        other.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                list.clear();
                if (currentTab != TAB_TOP_PAGE) {
                    pendingThirdMessage = true;
                }
                IntentNavigator.forward(this, bean.getFwType(), bean.getLinkType(), bean.getUrl(),
                        bean.getId(), false, bean.getBundle());
            } else {
                IntentNavigator.forward(activity, bean.getFwType(), bean.getLinkType(), bean.getUrl(),
                        bean.getId(), false, bean.getBundle());
            }
        }
    }

    /**
     * Compares class names as strings, so instances of subclasses are finished too, unlike
     * rxBusForwordTypeGoto, which checks instanceof.
     */
    private void closeOtherActivities() {
        for (Activity activity : c_2.b()) {
            if (!activity.getClass().getName().equals("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Hides the bottom bar and re-enables every tab item; the stored state "1" sends back presses
     * to the personal fragment.
     */
    @Subscribe(tags = @Tag("CLOSE_TABLE"), thread = EventThread.MAIN_THREAD)
    public void setCloseTab(String state) {
        tabState = state;
        findViewById(R.id.ll_main_tab_bottom).setVisibility(View.GONE);
        topPageLayout.setEnabled(true);
        livePageLayout.setEnabled(true);
        subscribeLayout.setEnabled(true);
        paikeLayout.setEnabled(true);
        myPageLayout.setEnabled(true);
        paikeIconView.setEnabled(true);
    }

    /**
     * Disables tab taps without hiding the bar; setCloseTab re-enables them.
     */
    @Subscribe(tags = @Tag("DISABLED_MAIN_TABLE"), thread = EventThread.MAIN_THREAD)
    public void setTabDisabled(String state) {
        topPageLayout.setEnabled(false);
        livePageLayout.setEnabled(false);
        subscribeLayout.setEnabled(false);
        paikeLayout.setEnabled(false);
        myPageLayout.setEnabled(false);
        paikeIconView.setEnabled(false);
    }

    /**
     * Shows the bar again; every switchTab call also runs this with "2".
     */
    @Subscribe(tags = @Tag("OPEN_TABLE"), thread = EventThread.MAIN_THREAD)
    public void setOpenTab(String state) {
        tabState = state;
        findViewById(R.id.ll_main_tab_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * hasNew is unboxed, so it must not be null. A new download shows the personal dot when the
     * fragment exists and another tab is shown, adds one to the download count and sets the stored
     * flag. Otherwise the count drops by one; at 0 or below it is set to 0 and the dot follows the
     * unread message count. Count 1 with 0 unread becomes 0 and hides the dot.
     */
    @Subscribe(tags = @Tag("DOWN_LOAD_MARK"), thread = EventThread.MAIN_THREAD)
    public void setDownloadMark(Boolean hasNew) {
        if (myPageFrag != null) {
            if (hasNew && currentTab != TAB_MY_PAGE) {
                myPageRedDot.setVisibility(View.VISIBLE);
            }
            myPageFrag.setMyPageEnabled(hasNew);
        }
        if (hasNew) {
            UnReadMsgManager.getInstance().setDownloadCount(UnReadMsgManager.getInstance().getDownloadCount() + 1);
            SharedHelper2.getInstance().putBoolean("VIDEO_DOWNLOAD_READ", true);
        } else {
            SharedHelper2.getInstance().putBoolean("VIDEO_DOWNLOAD_READ", false);
            UnReadMsgManager.getInstance().setDownloadCount(UnReadMsgManager.getInstance().getDownloadCount() - 1);
            if (UnReadMsgManager.getInstance().getDownloadCount() <= 0) {
                UnReadMsgManager.getInstance().setDownloadCount(0);
                if (UnReadMsgManager.getInstance().getUnreadCount() > 0) {
                    myPageRedDot.setVisibility(View.VISIBLE);
                } else {
                    myPageRedDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The personal fragment refreshes first whatever the count. count must be numeric text:
     * positive shows the dot unless on the personal tab, zero or negative hides it.
     */
    @Subscribe(tags = @Tag("MY_PAGE_TIP_MARK"), thread = EventThread.MAIN_THREAD)
    public void setMyTipPageMark(String count) {
        if (myPageFrag != null) {
            myPageFrag.refreshMyPage();
        }
        if (myPageRedDot == null) {
            return;
        }
        if (Integer.parseInt(count) > 0) {
            if (currentTab != TAB_MY_PAGE) {
                myPageRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            myPageRedDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(tags = {@Tag("FREE_FLOW_USER"), @Tag("FREE_FLOW_USER_2")}, thread = EventThread.MAIN_THREAD)
    public void showMyFreeRedFlow(Object o) {
        if (myPageRedDot == null) {
            return;
        }
    }

    /**
     * View work goes through runOnUiThread, so this can be called from any thread; an empty path
     * does nothing. Logs an ad page show and inserts a new image view at the index of
     * contentLayout, or else rootLayout, inside rootLayout2, so it sits below that view; when
     * neither is a child it is appended last. It goes away after showSeconds seconds, or at once
     * when tapped, which also reports the ad click.
     */
    final void showHelpImage(int showSeconds, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainTabAty.this.helpPageInfo = ActionLogHelper.createPageInfo("", StatCode.PAGE_AD);
                ActionLogHelper.reportPageShow(MainTabAty.this.helpPageInfo);
                MainTabAty.this.helpImageView = new SimpleDraweeView(MainTabAty.this);
                MainTabAty.this.helpImageView.setImageURI("file://" + filePath);
                MainTabAty.this.rootLayout2.removeView(MainTabAty.this.helpImageView);
                int indexOfChild;
                if (MainTabAty.this.contentLayout != null) {
                    indexOfChild = MainTabAty.this.rootLayout2.indexOfChild(MainTabAty.this.contentLayout);
                } else if (MainTabAty.this.rootLayout != null) {
                    indexOfChild = MainTabAty.this.rootLayout2.indexOfChild(MainTabAty.this.rootLayout);
                } else {
                    indexOfChild = -1;
                }
                if (indexOfChild != -1) {
                    MainTabAty.this.rootLayout2.addView(MainTabAty.this.helpImageView, indexOfChild);
                } else {
                    MainTabAty.this.rootLayout2.addView(MainTabAty.this.helpImageView);
                }
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) MainTabAty.this.helpImageView.getLayoutParams();
                // On a 1080 px wide screen: width 1080 * 0.752 = 812, height 812.16 * 0.21 = 170,
                // right margin 16, bottom margin 38 dp.
                float width = ScreenUtils.getScreenWidth() * 0.752F;
                layoutParams.width = (int) width;
                layoutParams.height = (int) (width * 0.21F);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = ScreenUtils.dpToPx(38);
                layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() * 0.015F);
                MainTabAty.this.helpImageView.setLayoutParams(layoutParams);
                MainTabAty.this.helpImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartupHelper.handleAdClick(MainTabAty.this, MainTabAty.this.helpPageInfo,
                                ReportCodes.AREA_AD_CLICK);
                        MainTabAty.this.rootLayout2.removeView(MainTabAty.this.helpImageView);
                        MainTabAty.this.helpImageView = null;
                    }
                });
                // showSeconds is turned into milliseconds, so 3 gives 3000 ms.
                MainTabAty.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainTabAty.this.removeHelpImage();
                    }
                }, showSeconds * 1000);
            }
        });
    }

    /**
     * Only acts while an image is shown, so a timeout after a tap finds null and reports no close.
     */
    public void removeHelpImage() {
        if (helpImageView != null) {
            AreaInfo info = new AreaInfo(helpPageInfo.getReq_id(), ReportCodes.AREA_AD_CLOSE);
            ActionLogHelper.reportAction(helpPageInfo, null, info, null);
            rootLayout2.removeView(helpImageView);
            helpImageView = null;
        }
    }

    /**
     * count must be numeric text. A positive count sets the dot and its stored flag unless on the
     * subscribe tab; zero or negative clears both.
     */
    @Subscribe(tags = @Tag("SUB_CLOUMN_HAS_NEW_MARK"), thread = EventThread.MAIN_THREAD)
    public void setSubscribeNewMark(String count) {
        if (Integer.parseInt(count) > 0) {
            if (currentTab != TAB_SUBSCRIBE) {
                subscribeRedDot.setVisibility(View.VISIBLE);
                SharedHelper2.getInstance().putBoolean("HAS_NEW_SUB_READ", true);
            }
        } else {
            subscribeRedDot.setVisibility(View.GONE);
            SharedHelper2.getInstance().putBoolean("HAS_NEW_SUB_READ", false);
        }
    }

    /**
     * mark is unboxed, so it must not be null. Marks 0 and 2 show the personal dot and the
     * download tips when another tab is shown; any other mark hides the dot when nothing is unread
     * and clears the no-flow flag. The personal fragment gets the mark either way.
     */
    @Subscribe(tags = @Tag("NO_FLOW_VIDEO_MARK"), thread = EventThread.MAIN_THREAD)
    public void setFlowVideoMark(Integer mark) {
        if (mark.intValue() != 0 && mark.intValue() != 2) {
            if (UnReadMsgManager.getInstance().getUnreadCount() == 0) {
                myPageRedDot.setVisibility(View.GONE);
            }
            SharedHelper2.getInstance().putBoolean("VIDEO_NO_FLOW_READ", false);
        } else if (currentTab != TAB_MY_PAGE) {
            myPageRedDot.setVisibility(View.VISIBLE);
            showDownloadTips(true);
        }
        if (myPageFrag != null) {
            myPageFrag.setMyPageTab(mark.intValue());
        }
    }

    /**
     * Switches only when on another tab, so calling it on home skips the same-tab refresh, then
     * scrolls home up; the home fragment exists from initListener on.
     */
    @Subscribe(tags = @Tag("GOTO_MAIN_TAB"), thread = EventThread.MAIN_THREAD)
    public void goToMainTab(Object o) {
        if (currentTab != TAB_TOP_PAGE) {
            switchTab(TAB_TOP_PAGE);
        }
        topPageFrag.scrollMainPageUp();
    }

    /**
     * Adds the city help when its flag is unset or true and a local city exists: 0.528 of the
     * screen width, so 1080 px gives 570 by 200, centered 60 dp above the bottom. An old view with
     * the tag is replaced, and helpShown is reset so the next touch-down hides it and clears the
     * flag.
     */
    @Subscribe(tags = @Tag("GOTO_PAIKE_CITY"))
    public void rxBusIntoCity(Object o) {
        if (SharedHelper2.getInstance().getBoolean("APP_INIT_HELP_CITY", true)
                && MelsaNorApplication.getInstance().hasLocalCity()) {
            float screenWidth = ScreenUtils.getScreenWidth();
            SharedHelper2.getInstance().putBoolean("APP_INIT_HELP_CITY", true);
            ImageView view = new ImageView(this);
            view.setTag("APP_INIT_HELP_CITY");
            view.setBackgroundResource(R.drawable.help_city);
            float helpWidth = screenWidth * 0.528F;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams((int) helpWidth, (int) (0.351F * helpWidth));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = ScreenUtils.dpToPx(60);
            View oldView = rootLayout2.findViewWithTag("APP_INIT_HELP_CITY");
            if (oldView != null) {
                rootLayout2.removeView(oldView);
            }
            rootLayout2.addView(view, params);
            helpShown = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Share results are handled before the base class sees the result.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Finishes every entry of c_2.b() from index 1 on and keeps index 0; with 3 entries, entries 1
     * and 2 finish. Then a visible detail is closed and paike is shown unless already there.
     */
    @Subscribe(tags = @Tag("SWITCH_MAIN_TAB_PAIKE"))
    public void rxBusMainTabPaike(Object o) {
        List<Activity> list = c_2.b();
        int size = list.size();
        int index = 1;
        if (size > 1) {
            for (; index < list.size(); index++) {
                list.get(index).finish();
            }
        }
        if (detailFragment != null && detailFragment.isVisible()) {
            closeDetail();
        }
        if (currentTab != TAB_PAIKE) {
            switchTab(TAB_PAIKE);
        }
    }

    /**
     * Logs an action with empty request ids and the home page's pv id, or an empty pv id when the
     * home page has none.
     */
    private void report(String areaId, String pageType, ItemInfo itemInfo, String action) {
        AreaInfo areaInfo = new AreaInfo("", areaId);
        ActionLogHelper.reportAction(new PageInfo("", getPvId(), pageType), action, areaInfo, itemInfo);
    }

    private void report(String areaId, String pageType) {
        report(areaId, pageType, null, null);
    }

    public PageInfo getTopPageInfo() {
        if (topPageFrag != null) {
            return topPageFrag.getPageInfo();
        }
        return null;
    }

    /**
     * Returns an empty string, never null, when the home fragment, its page info or its pv id is
     * missing.
     */
    public String getPvId() {
        if (topPageFrag != null) {
            PageInfo info = topPageFrag.getPageInfo();
            if (info != null && info.getPv_id() != null) {
                return info.getPv_id();
            }
        }
        return "";
    }

    /**
     * True only when the application holds local channel info, after showing the switch dialog;
     * false means nothing was shown.
     */
    public boolean checkLocalChannel() {
        LocalChannelInfo info = MelsaNorApplication.getInstance().getLocalChannelInfo();
        if (info == null) {
            return false;
        }
        showLocalChannelDialog(info);
        return true;
    }

    public void showLocalChannelDialog(LocalChannelInfo channelInfo) {
        // The channel name fills the placeholder in the local_dialog_tip format; "yes" is button 0
        // and "no" button 1.
        String message = String.format(CommonUtils.getString(R.string.local_dialog_tip), channelInfo.getName());
        String yes = CommonUtils.getString(R.string.yes);
        String no = CommonUtils.getString(R.string.no);
        confirmDialog = new CommonDialog(this, null, message, new String[]{yes, no});
        confirmDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int which) {
                // Buttons are indexed from 0 in label order; the dialog closes itself after this.
                if (which == 0) {
                    report(ReportCodes.AREA_LOCAL_YES, StatCode.currentPageType());
                    MelsaNorApplication.getInstance().setLocalChannel(channelInfo);
                } else if (which == 1) {
                    report(ReportCodes.AREA_LOCAL_NO, StatCode.currentPageType());
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Scales the tab area between 1 and 0.9 over 250 ms and fades the mask with it by alpha = (1 -
     * scale) / 0.15, so scale 0.9 gives about 0.67 and scale 1 gives 0. true grows back to 1,
     * false shrinks.
     */
    private void playTabScaleAnim(boolean restore) {
        if (restore) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.9F, 1.0F);
            animator.setDuration(250L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    MainTabAty.this.tabAnimLayout.setScaleX(floatValue);
                    MainTabAty.this.tabAnimLayout.setScaleY(floatValue);
                    MainTabAty.this.tabAnimMask.setAlpha((1.0F - floatValue) / 0.15F);
                }
            });
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.9F);
            animator.setDuration(250L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    MainTabAty.this.tabAnimLayout.setScaleX(floatValue);
                    MainTabAty.this.tabAnimLayout.setScaleY(floatValue);
                    MainTabAty.this.tabAnimMask.setAlpha((1.0F - floatValue) / 0.15F);
                }
            });
            animator.start();
        }
    }

    /**
     * Routes by playSource like onSeek with false: home turns auto play off, subscribe moves on
     * with playNext(false), any other source stops everything.
     */
    public void playPrevious() {
        if (playSource == 0) {
            if (topPageFrag != null) {
                topPageFrag.setVideoAutoPlay(false);
            }
        } else if (playSource == 3) {
            if (subscribeFrag != null) {
                subscribeFrag.playNext(false);
            }
        } else {
            stopAllPlay();
        }
    }

    @Override
    public void onPlayerShrink() {
        super.onPlayerShrink();
        // After the base shrink, home pauses its current video and subscribe refreshes its current
        // follow; other sources need nothing more.
        if (playSource == 0) {
            if (topPageFrag != null) {
                topPageFrag.pauseCurrentVideo();
            }
        } else if (playSource == 3 && subscribeFrag != null) {
            subscribeFrag.refreshCurrentFollow();
        }
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        // Home turns auto play off, subscribe moves on with playNext(false), paike is told the
        // play completed; channel and personal sources get only the base handling.
        if (playSource == 0) {
            if (topPageFrag != null) {
                topPageFrag.setVideoAutoPlay(false);
            }
        } else if (playSource == 3) {
            if (subscribeFrag != null) {
                subscribeFrag.playNext(false);
            }
        } else if (playSource == 2 && paikeFrag != null) {
            paikeFrag.onPlayComplete();
        }
    }

    /**
     * The list video ended with a next one (or a next card was tapped on the finish screen): the
     * list that played it goes on.
     */
    @Override
    public void onSeek(int position) {
        if (playSource == 0) {
            if (topPageFrag != null) {
                topPageFrag.setVideoAutoPlay(true);
            }
        } else if (playSource == 3) {
            if (subscribeFrag != null) {
                subscribeFrag.playNext(true);
            }
        } else {
            stopAllPlay();
        }
    }

    @Override
    public void onPlayError() {
        super.onPlayError();
        // Home and subscribe keep their state after an error; any other source, including -1
        // before any playback, stops all players.
        if (playSource != 0 && playSource != 3) {
            stopAllPlay();
        }
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // Home refreshes its main page when a home video starts, except in young mode.
        if (playSource == 0 && !YoungModeManager.getInstance().isYoungMode() && topPageFrag != null) {
            topPageFrag.refreshMainPage();
        }
    }

    @Subscribe(tags = @Tag("LOGIN_IN"))
    public void rxBusLoginIn(Object o) {
        // After login the young mode status is requested again with no callback.
        YoungModeManager.getInstance().requestStatus((DataCallback) null);
    }

    @Subscribe(tags = @Tag("SETTING_LOGIN_OUT"))
    public void rxBusLoginOut(Object o) {
        ActionLogHelper.logDebug("FreeFlowCache_getFreeFlowMap_LoginOut");
        // Logout clears and resets the startup state before requesting the young mode status
        // again.
        StartupHelper.clearCache();
        StartupHelper.reset();
        YoungModeManager.getInstance().requestStatus((DataCallback) null);
    }

    @Subscribe(tags = @Tag("YOUNG_MODE_GOTO"))
    public void rxBusYoungModeGoto(String url) {
        // Empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            IntentNavigator.forwardByUrl(url, this);
        }
    }

    private void onProtocolResult(boolean noUpdate, boolean silent) {
        // Records whether an update is offered. When the meta-data key read below is "YES", only a
        // dialog with the device token in an edit field appears and the rest of the flow is
        // skipped.
        updatePending = !noUpdate;
        String tokenType = SystemUtils.getMetaData(getApplicationContext(), "UMENG_TOKEN_EXIST_TYPE");
        if (tokenType != null && tokenType.equals("YES")) {
            View view = getLayoutInflater().inflate(R.layout.dialog_umeng_exist, null);
            ((EditText) view.findViewById(R.id.et)).setText("" + PushUtils.getDeviceToken());
            new AlertDialog.Builder(this).setTitle("").setView(view).show();
        } else {
            // A shown privacy dialog ends the flow here.
            if (PrivacyAgreementManager.getInstance().showIfNeeded(this)) {
                return;
            }
            // Silent results show the next dialog only when there is no update; non-silent ones
            // first show the push tip.
            if (silent) {
                if (noUpdate) {
                    StartupHelper.showNextDialog();
                }
                return;
            }
            CommonUtils.showPushTip(this);
            if (noUpdate) {
                StartupHelper.showNextDialog();
            } else {
                // The chosen index is kept for the storage permission result with request code 2.
                // When no update dialog is built, the young mode tip shows only if
                // checkNotificationDialog returns false.
                tipDialog = CommonUtils.buildUpdateDialog(this, true, new IndexCallback() {
                    @Override
                    public void onResult(int index) {
                        MainTabAty.this.pendingPermissionAction = index;
                    }
                });
                if (tipDialog != null) {
                    tipDialog.show();
                } else if (!CommonUtils.checkNotificationDialog(this)) {
                    YoungModeManager.getInstance().showTipDialog(this);
                }
            }
        }
    }

    /**
     * On API 28 and up, when c_2.a() is not this activity, the top player restarts with the last
     * video in window mode, if there is one and nothing else is playing. Otherwise the top page
     * rechecks its top player.
     */
    public void onAppBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !(c_2.a() instanceof MainTabAty)) {
            if (currentVideo != null && !PlayerProvider.getInstance().isPlaying()) {
                showTopPlayer(currentVideo);
                videoInWindow = true;
                PlayerProvider.getInstance().setInWindow(videoInWindow);
            }
            return;
        }
        if (topPageFrag != null) {
            topPageFrag.stopMainPage();
        }
    }

    public void onAppForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && videoInWindow && c_2.a() instanceof MainTabAty
                && topPageFrag != null) {
            topPageFrag.stopMainPage();
        }
    }

    /**
     * Does nothing before initView created the top player. Pausing hides and releases it;
     * unpausing does not restart it but calls stopMainPage on the home fragment when a clip is
     * stored and no player is playing.
     */
    public void setTopPlayerPaused(boolean paused) {
        if (topPlayerView == null) {
            return;
        }
        this.playerPaused = paused;
        if (paused) {
            hideTopPlayer();
        } else if (currentVideo != null && !PlayerProvider.getInstance().isPlaying() && topPageFrag != null) {
            topPageFrag.stopMainPage();
        }
    }

    private void updateTabViews() {}

    private void showTabTip(int type, String text) {}

    private void updatePlayerScale(boolean scaled) {}

    @Override
    public void initData() {
        super.initData();
    }

    public void loadData() {}

    public void initObserver() {}

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    /**
     * The top video played to its end: the top player is hidden and released.
     */
    @Override
    public void onPlayCompleted() {
        hideTopPlayer();
    }

    @Override
    public void onBufferingEnd2() {
        topPlayerView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the screen (another screen on top, or the app in the background).
     */
    @Override
    public void stopWork() {
        onAppBackground();
    }

    @Override
    public void startWork() {
        onAppForeground();
    }

    @Override
    public void restartWork() {
        setTopPlayerPaused(false);
    }

    @Override
    public void handleIntent(Intent intent) {}

    @Override
    public void onLocationFailed() {}

    @Override
    public void onLocationReceived(LocationHelper.LocationInfo2 loc) {}

    @Override
    protected void onSaveInstanceState(Bundle bundle) {}
}
