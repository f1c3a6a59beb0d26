/*
 * Runs the launch splash screen. It fires config, activation, category and domain requests, then
 * waits on several independent signals before opening MainTabAty or WelcomeAty and finishing.
 * Config loaded or failed, an 800 ms minimum delay and a 5 s timeout all arrive as messages on one
 * Handler; each case sets a flag and calls proceedWhenReady. Ad results come in through RxBus
 * subscribers that set adReady or adError and call the same dispatcher. jumpToNextScreen is the
 * single exit: jumpRequested holds a pending exit while the privacy dialog or the permission
 * request blocks it, and jumpDone stops a second run.
 */
package com.mobile.videonews.li.video.act;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.DomainManager;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.PrivacyAgreementManager;
import com.mobile.videonews.li.video.ads.StylePicManager;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LocationHelper;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.util.HashMap;

import notchtools.geek.com.notchtools.a.c_2;
import notchtools.geek.com.notchtools.a.d_2;
import notchtools.geek.com.notchtools.b_2;

public class StartAty extends BaseFragmentActivity implements d_2 {

    /**
     * Holds the start ad banner; handleAdFlow clears it before adding the banner, and
     * skipAdAndStart hides it.
     */
    private ViewGroup adContainer;
    /**
     * Set only from a successful config response with a non-empty lid; every ad subscriber ignores
     * events until it is set and compares the ad's cId with its lid.
     */
    private AdLocInfo startupAdLocInfo;

    private View splashView;
    /**
     * splashLayoutReady and adLocReady gate showStartAd; the ad is requested only after both the
     * first layout pass and the config response have happened, in either order.
     */
    private boolean splashLayoutReady = false;
    private boolean adLocReady = false;

    /**
     * Used to request and to center the ad; screenHeight is refreshed after the first layout,
     * because the measured splash view can be taller than the recorded screen height.
     */
    private int screenWidth, screenHeight;
    private int spareCounter;
    private int startAppType;
    private String pendingLabel = "";
    /**
     * Readiness flags, each set once by a handler message or an ad event and read together by
     * handleAdFlow and tryStartMain.
     */
    private boolean loadingReady;
    private boolean minDelayPassed;
    private boolean adReady;
    private boolean adError;
    private boolean timeoutReached;
    private boolean loadingFailed;
    /**
     * Set at the start of every jumpToNextScreen call, even when the jump is deferred; onAgree and
     * onRequestPermissionsResult check it to perform the deferred jump, and handleAdFlow stops
     * reacting once it is set.
     */
    private boolean jumpRequested;

    private final int MSG_LOADING_READY = 1;
    private final int MSG_MIN_DELAY_PASSED = 2;
    private final int MSG_TIMEOUT = 3;
    private final int MSG_JUMP_NEXT = 4;
    private final int MSG_LOADING_FAILED = 5;

    /**
     * True when the stored welcome version code equals the current version code. It then selects
     * the ad flow and MainTabAty; otherwise the app goes to WelcomeAty.
     */
    private boolean isFirstLaunch;
    /**
     * While true, jumpToNextScreen only records jumpRequested and does not leave the screen.
     */
    private boolean waitingPermission;

    private static final String SCHEME_PEARVIDEO = "pearvideo.com://";
    private static final String SCHEME_PEARVIDEO_LINK = "pearvideolink://";

    /**
     * Guards against starting the next activity twice when the timeout, ad events and permission
     * callbacks all reach jumpToNextScreen.
     */
    private boolean jumpDone;
    /**
     * Created on the main thread, so every flag update and navigation step runs sequentially on
     * the UI thread, with no locking between callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_READY:
                    loadingReady = true;
                    proceedWhenReady();
                    break;
                case MSG_MIN_DELAY_PASSED:
                    minDelayPassed = true;
                    proceedWhenReady();
                    break;
                case MSG_TIMEOUT:
                    timeoutReached = true;
                    proceedWhenReady();
                    break;
                case MSG_JUMP_NEXT:
                    jumpToNextScreen();
                    break;
                case MSG_LOADING_FAILED:
                    loadingFailed = true;
                    proceedWhenReady();
                    break;
            }
            return false;
        }
    });

    /**
     * timeout
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts a message instead of acting directly, so the timeout goes through the same
            // flag-and-dispatch path as the other signals.
            handler.sendEmptyMessage(MSG_TIMEOUT);

        }
    };

    /**
     * Chooses the ad-aware path or the plain path for each signal, using the launch type set in
     * initListener.
     */
    private void proceedWhenReady() {
        if (isFirstLaunch) {
            handleAdFlow();
        } else {
            tryStartMain();
        }
    }

    /**
     * Plain path: when config and the minimum delay are both done, the pending timeout is
     * cancelled before leaving. Otherwise only the timeout forces the exit, so a config failure
     * waits the full 5 s here.
     */
    private void tryStartMain() {
        // both ready -> go
        if (minDelayPassed && loadingReady) {
            handler.removeCallbacks(timeoutRunnable);
            jumpToNextScreen();
            return;
        }
        // timeout -> go
        if (timeoutReached) {
            jumpToNextScreen();
        }
    }

    /**
     * ad
     */
    private void handleAdFlow() {
        // Once an exit has been requested, later signals must not re-add the banner or start
        // another jump.
        if (jumpRequested){
            return;
        }

        // both ready -> go
        if (minDelayPassed && loadingReady) {
            // Config and delay are done. The timeout, an ad error, or a ready ad that does not
            // match the location info each end the wait. If the ad has neither succeeded nor
            // failed, nothing happens until an ad event or the timeout.
            if (timeoutReached) {
                jumpToNextScreen();
            } else if (adError) {
                handler.removeCallbacks(timeoutRunnable);
                jumpToNextScreen();
            } else if (adReady) {
                // The banner is shown only if the cached bean still matches the current lid.
                // Showing it does not jump; the exit then comes from a click or from AD_IS_CLOSE,
                // because rxBusADIsReady already cancelled the timeout.
                if (startupAdLocInfo != null && adCacheBean != null &&
                        adCacheBean.getcId().equals(startupAdLocInfo.getLid()) && adCacheBean.getBanner() != null) {
                    adContainer.removeAllViews();
                    // A view can have only one parent, so the banner is detached from any earlier
                    // container before it is added here.
                    if (adCacheBean.getBanner().getParent() != null) {
                        ((ViewGroup) adCacheBean.getBanner().getParent()).removeView(adCacheBean.getBanner());
                    }
                    adCacheBean.setmADActionInterface(new AdCardHolder.AdActionListener() {
                        @Override
                        public void onAdAction(String url) {
                            // Empty urls are ignored. fwType values "32" and "33" return before
                            // the click is reported and without leaving the screen.
                            if (!TextUtils.isEmpty(url)) {
                                ThirdMessageBean bean = ThirdMessageBean.toBean(url);
                                if (bean != null && ("32".equals(bean.getFwType()) || "33".equals(bean.getFwType()))) {
                                    return;
                                }
                                ActionLogHelper.reportThirdMessage(StatCode.CODE_500005, bean);
                                // 存储第三方跳转过来的数据;
                                MelsaNorApplication.getInstance().setThirdMessage(bean);
                                // The extra value is sent as a request after macro replacement, in
                                // addition to storing the bean for navigation after the jump.
                                if (bean != null && !TextUtils.isEmpty(bean.getExtra())) {
                                    bean.setExtra(SystemUtils.replaceMacros(bean.getExtra()));
                                    HttpRequest.request(bean.getExtra(), new HashMap<String, String>());
                                }
                                jumpToNextScreen();
                            }
                        }
                    });
                    // Centers the banner over the full height including the status bar. Example:
                    // width 1080 and ad width 1080 give leftMargin 0; height 2340 plus bar 80
                    // gives 2420, and ad height 1920 gives topMargin 250.
                    int allHight = screenHeight + ScreenUtils.getStatusBarHeight();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adCacheBean.getcWidth(),
                            adCacheBean.getcHeight());
                    layoutParams.leftMargin = (screenWidth - adCacheBean.getcWidth()) / 2;
                    layoutParams.topMargin = (allHight - adCacheBean.getcHeight()) / 2;
                    adContainer.addView(adCacheBean.getBanner(), layoutParams);
                } else {
                    handler.removeCallbacks(timeoutRunnable);
                    jumpToNextScreen();
                }
            }
        } else if (timeoutReached) {
            jumpToNextScreen();
        } else if (minDelayPassed && loadingFailed) {
            handler.removeCallbacks(timeoutRunnable);
            jumpToNextScreen();
        }
    }

    /**
     * The ad bean from the last matching AD_IS_READY event; handleAdFlow reads it when config and
     * delay are both done.
     */
    private ADCacheBaseBean adCacheBean;
    /**
     * 800ms 后标记最短展示时间已到。
     */
    private Runnable minDelayRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_MIN_DELAY_PASSED);
        }
    };

    @Override
    public void handleBack() {

    }

    @Override
    public void a(c_2 notchProperty) {

    }

    @Override
    public void handleIntent(Intent intent) {
        // When this screen is not the root of its task, a launcher MAIN intent only finishes it,
        // so an existing task comes forward instead of rerunning the splash.
        if (!isTaskRoot()) {
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }

        // A bean passed as a serializable extra is stored first; a deep-link uri below replaces it
        // with its own parsed result, which may be null.
        if (intent != null && intent.getSerializableExtra("ThridMessageBean") != null) {
            ThirdMessageBean thirdMessageBean = (ThirdMessageBean) intent.getSerializableExtra("ThridMessageBean");
            MelsaNorApplication.getInstance().setThirdMessage(thirdMessageBean);
        }
        // Defaults to 0 when absent; initListener logs app_start only for types other than 1, 2
        // and 3.
        startAppType = intent.getIntExtra("StartAppType", 0);

        Uri uri = intent.getData();
        if (null != uri) {
            String parameter = intent
                    .getDataString();
            Logger.e(className, "path:" + uri.getPath() + ":" + parameter + ":" + uri.getHost());
            // Both schemes are handled the same way: the prefix is removed, the rest is parsed
            // into a ThirdMessageBean and stored, and the open is reported only when parsing
            // succeeded.
            if (!TextUtils.isEmpty(parameter) && parameter.startsWith(SCHEME_PEARVIDEO)) {
                ThirdMessageBean bean = ThirdMessageBean.toBean(parameter.replace(SCHEME_PEARVIDEO, ""));
                MelsaNorApplication.getInstance().setThirdMessage(bean);
                if (bean != null) {
                    ActionLogHelper.reportThirdMessage(StatCode.CODE_500002, bean);
                }
            } else if (!TextUtils.isEmpty(parameter) && parameter.startsWith(SCHEME_PEARVIDEO_LINK)) {
                Logger.e(className, "parameterString:" + parameter);
                ThirdMessageBean bean = ThirdMessageBean.toBean(parameter.replace(SCHEME_PEARVIDEO_LINK, ""));
                MelsaNorApplication.getInstance().setThirdMessage(bean);
                if (bean != null) {
                    ActionLogHelper.reportThirdMessage(StatCode.CODE_500002, bean);
                }
            }
        }
    }

    @Override
    public void initView() {
        Logger.e(className, "StartActivity  start :" + startAppType);
        setContentView(R.layout.activity_start);
        adContainer = (ViewGroup) findViewById(R.id.layout_ad);
        splashView = findViewById(R.id.fv_start);

    }

    @Override
    public void initListener() {
        RxBus.get().register(this);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        MelsaNorApplication.getInstance().initServerType();
        StylePicManager.getInstance().clearCache();
        b_2.a().a(false).c(this, this);


        // A missing stored value reads as 0, so a fresh install never matches the current version
        // code and takes the WelcomeAty path.
        int lastVersion = SharedHelper2.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0);
        if (SystemUtils.getVersionCode(this) == lastVersion) {
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
            // The previous version code is kept under the help key. CURRENT_VIDEO_BIT is reset
            // from 2 to 1 only when upgrading from a stored version at or below 687.
            SharedHelper2.getInstance().putInt("CURRENT_SHOW_HELP_CODE", lastVersion);
            if (lastVersion != 0 && lastVersion <= 687 && SharedHelper2.getInstance().getInt("CURRENT_VIDEO_BIT", 1) == 2) {
                SharedHelper2.getInstance().putInt("CURRENT_VIDEO_BIT", 1);
            }
        }

        if (isFirstLaunch) {
            // APP_IS_ACTIVE is written only on success, so a failed activation is retried on the
            // next start. The home type is set to "0" before any response arrives.
            if (!SharedHelper2.getInstance().getBoolean("APP_IS_ACTIVE", false)) {
                ApiRequests.activate(new DataCallback<ActiveProtocol>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ActiveProtocol object) {
                        Logger.e(className, "IS ACTIVE TRUE");
                        SharedHelper2.getInstance().putBoolean("APP_IS_ACTIVE", true);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        Logger.e(className, "IS ACTIVE FALSE");
                    }
                });
                SharedHelper2.getInstance().putString("APP_ACTIVE_HOME_TYPE", "0");
            }

            YoungModeManager.getInstance().fetchPersonalInfo();
        }

        LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LoadingProtocol object) {
                Logger.e(className, "LoadingCache IS READY");
                // Posts at most once and not after a timeout, so a late response does not re-run
                // the dispatcher after the exit decision.
                if (!loadingReady && !timeoutReached) {
                    handler.sendEmptyMessage(MSG_LOADING_READY);
                }
                // The unread-mark request and the upload service start on both success and error.
                UnReadMsgManager.getInstance().requestUnreadMarks();
                // 启动上传
                MelsaNorApplication.getInstance().startUploadService(StartAty.this);
                if (object != null) {
                    if (object.getConfigInfo() != null) {
                        StylePicManager.getInstance().updateStylePic(object.getConfigInfo().getIconZipBigUrl());
                    }
                    // Only a location with a non-empty lid enables the ad; showStartAd still waits
                    // for the layout flag.
                    if (object.getStartupAdLocInfo() != null && !TextUtils.isEmpty(object.getStartupAdLocInfo().getLid())) {
                        startupAdLocInfo = object.getStartupAdLocInfo();
                        adLocReady = true;
                        showStartAd();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                Logger.e(className, "LoadingCache IS READY");
                if (!loadingReady && !timeoutReached) {
                    // The failure message matters only in the ad path, where it lets the exit
                    // happen as soon as the minimum delay has passed.
                    handler.sendEmptyMessage(MSG_LOADING_FAILED);
                }
                UnReadMsgManager.getInstance().requestUnreadMarks();
                // 启动上传
                MelsaNorApplication.getInstance().startUploadService(StartAty.this);
            }
        });

        ApiRequests.getCategories(new DataCallback<CategoryListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(CategoryListProtocol object) {
                Logger.e(className, "CategoryListProtocol IS READY");
            }

            @Override
            public void onError(String errorCode, String msg) {
                Logger.e(className, "CategoryListProtocol IS ERROR");
            }
        });

        DomainManager.getInstance().refreshDomains();
        CommonUtils.refreshUserInfo(null);

        // With no extra the type is 0, so ordinary launches are logged as app_start.
        if (startAppType != 3 && startAppType != 2 && startAppType != 1) {
            ActionLogHelper.buildAppOutLog("app_start", null);
        }

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        LocationHelper.getInstance().start();

        // Two races start here: 800 ms sets the minimum display time, and 5000 ms forces an exit
        // if config or the ad never answers.
        handler.postDelayed(minDelayRunnable, 800);
        handler.postDelayed(timeoutRunnable, 5000);

        // A true result means the agreement dialog is shown. jumpToNextScreen then only records
        // jumpRequested until onAgree or the permission result clears waitingPermission.
        if (PrivacyAgreementManager.getInstance().showIfFirstLaunch(this, new PrivacyAgreementManager.AgreeCallback() {

            @Override
            public void onAgree() {
                // 同意协议后
                SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", SystemUtils.getVersionCode(StartAty.this));
                MelsaNorApplication.getInstance().initAfterAgreement();
                // When the phone-state permission is missing, the wait continues into
                // onRequestPermissionsResult; otherwise any exit already requested is carried out
                // now.
                if (!PermissionUtils2.checkPhoneStatePermissions(StartAty.this)) {
                    waitingPermission = true;
                    PermissionUtils2.requestPhoneStatePermissions(StartAty.this);
                } else {
                    // 权限已经授权
                    waitingPermission = false;
                    if (jumpRequested) {
                        jumpToNextScreen();
                    }
                }

            }
        })) {
            // 等待用户同意后再跳转
            waitingPermission = true;
        }

        // Insets are read only if ScreenUtils does not already have them. They are fetched on API
        // 23+ and applied on API 28+, after the view attaches to a window, since root insets are
        // null before then.
        if (!ScreenUtils.hasWindowInsets()) {
            adContainer.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                    adContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
                        if (windowInsets != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                ScreenUtils.applyWindowInsets(windowInsets);
                            }
                        }
                    }
                }

                @Override
                public void onWindowDetached() {

                }
            });
        }

        splashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the size check and the ad request run on the first layout
                // pass only.
                splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 全屏 view 的实际尺寸大于记录的屏幕高度时，以 view 的尺寸为准
                if (splashView.getMeasuredHeight() > ScreenUtils.getScreenHeight()) {
                    ScreenUtils.setScreenHeight(splashView.getMeasuredHeight());
                    ScreenUtils.setScreenWidth(splashView.getMeasuredWidth());
                }
                screenHeight = ScreenUtils.getScreenHeight();
                splashLayoutReady = true;
                // In young mode the ad is skipped and the app leaves straight away; otherwise this
                // marks layout readiness and tries showStartAd.
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    jumpToNextScreen();
                } else {
                    showStartAd();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            b_2.a().a(false).e(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 is handled. The wait is cleared and any deferred jump runs before
        // the results are read, so a denial still lets the app proceed.
        if (requestCode == 4) {
            waitingPermission = false;
            if (jumpRequested){
                jumpToNextScreen();
            }
            // Results are matched by index, so mismatched or empty arrays skip the per-permission
            // follow-up.
            if (grantResults == null || permissions == null || grantResults.length == 0 || permissions.length == 0 || grantResults.length != permissions.length) {
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocationHelper.getInstance().start();
                    } else if (permissions[i].equals(android.Manifest.permission.READ_PHONE_STATE)) {
                        MelsaNorApplication.getInstance().disableHiddenApiWarning();
                    }
                }
            }
        }
    }

    /**
     * Called from both the config callback and the layout listener; it requests the cached ad only
     * on the second of the two calls, and only on the ad path. The result returns through the
     * RxBus subscribers.
     */
    private void showStartAd() {
        try {
            if (!splashLayoutReady || !adLocReady) {
                return;
            }
            if (!isFirstLaunch) {
                return;
            }
            AdCacheManager.getInstance().getCachedAd(StartAty.this, "AD_START", startupAdLocInfo, screenWidth,
                    screenHeight + ScreenUtils.getStatusBarHeight());
        } catch (Exception e) {
            Logger.e(className, "ADCacheBean init error");
            skipAdAndStart();
        }
    }

    /**
     * Marks the ad as failed and cancels the timeout before leaving, so the flags show an error
     * rather than a pending ad.
     */
    private void skipAdAndStart() {
        adError = true;
        adReady = false;
        handler.removeCallbacks(timeoutRunnable);
        adContainer.setVisibility(View.GONE);
        jumpToNextScreen();
    }

    private void jumpToNextScreen() {
        jumpRequested = true;

        // With a wait pending, the call only records the request; the later call from onAgree or
        // the permission result does the actual navigation.
        if (!waitingPermission) {
            if (jumpDone) return;
            jumpDone = true;

            // 存储当前版本号
            SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", SystemUtils.getVersionCode(StartAty.this));

            if (isFirstLaunch) {
                startActivity(new Intent(StartAty.this, MainTabAty.class));
                // After MainTabAty is started, a stored third-party message with a fwType that is
                // not login-exempt is opened and then cleared. A login-exempt one stays stored,
                // and one without a fwType is cleared without opening.
                if (MelsaNorApplication.getInstance().getThirdMessage() != null) {
                    if (MelsaNorApplication.getInstance().getThirdMessage() != null && !TextUtils.isEmpty(MelsaNorApplication.getInstance().getThirdMessage().getFwType())) {
                        if (!IntentNavigator.isLoginExempt(MelsaNorApplication.getInstance().getThirdMessage().getFwType())) {
                            IntentNavigator.openUrlWithBundle(this, MelsaNorApplication.getInstance().getThirdMessage().getFwType()
                                    , MelsaNorApplication.getInstance().getThirdMessage().getLinkType()
                                    , MelsaNorApplication.getInstance().getThirdMessage().getUrl()
                                    , MelsaNorApplication.getInstance().getThirdMessage().getId(), false,
                                    MelsaNorApplication.getInstance().getThirdMessage().getBundle());
                            // 跳转完成，清除第三方跳转数据
                            MelsaNorApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                        }
                    } else {
                        MelsaNorApplication.getInstance().setThirdMessage((ThirdMessageBean) null);
                    }

                }
                finish();

            } else {
                startActivity(new Intent(this, WelcomeAty.class));
                finish();
            }
        }
        // The fade transition is applied on every call, including deferred ones that start
        // nothing.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        // Clears the application's background flag whenever this screen resumes.
        if (MelsaNorApplication.getInstance().isAppInBackground()) {
            MelsaNorApplication.getInstance().setAppInBackground(false);
        }
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {
        Logger.e(className, "Start onActDestroy");
        // Drops the AD_START cache entry and unregisters from RxBus, pairing with the registration
        // in initListener.
        AdCacheManager.getInstance().clearCache("AD_START");
        RxBus.get().unregister(this);
    }

    @Override
    public void stopWork() {
        // Stopping before config and the minimum delay have both finished closes the splash.
        // jumpDone is set so messages already queued cannot start the next screen afterwards.
        if (!loadingReady || !minDelayPassed){
            handler.removeCallbacks(minDelayRunnable);
            handler.removeCallbacks(timeoutRunnable);
            jumpDone = true;
            finish();
        }

    }

     @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object object) {
        if (!(object instanceof ADCacheBaseBean)) {
            return;
        }
        if (startupAdLocInfo != null) {
            if (AdCacheManager.getInstance().isValidShowType(startupAdLocInfo)) {
                ADCacheBaseBean bean = (ADCacheBaseBean) object;
                if (bean.getcId().equals(startupAdLocInfo.getLid())) {
                    handler.removeCallbacks(timeoutRunnable);
                    adReady = true;
                    adCacheBean = bean;
                    proceedWhenReady();
                }
            }
        }
    }


    @Subscribe(tags = {@Tag("AD_IS_ERROR")})
    public void rxBusADIsError(Object object) {
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) object;
        if (startupAdLocInfo != null) {
            if (AdCacheManager.getInstance().isValidShowType(startupAdLocInfo)) {
                if (adCacheBaseBean.getcId().equals(startupAdLocInfo.getLid())) {
                    adError = true;
                    proceedWhenReady();
                }
            }
        }
    }

    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADIsClOSE(Object object) {
        ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) object;
        if (startupAdLocInfo != null) {
            if (AdCacheManager.getInstance().isValidShowType(startupAdLocInfo)) {
                if (adCacheBaseBean.getcId().equals(startupAdLocInfo.getLid())) {
                    jumpToNextScreen();
                }
            }
        }
    }

}
