package com.mobile.videonews.li.video.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.MobileLog;
import com.mobile.videonews.li.sdk.app.AppSettings;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.db.DBHelper;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.status.NetworkChecker;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.db.download.SearchRecordDao;
import com.mobile.videonews.li.video.net.http.api.ApiPaths;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.RequestHeaders;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.PushUtils;

import java.io.File;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;
import ad.li.project.jzw.com.liadlibrary.LiOSConfig;

/**
 * 应用入口：启动时打开数据库与设置存储、请求头、日志、图片加载与各库，并保存登录用户、本地频道、
 * 外部跳转消息与前后台状态。
 */
public class MelsaNorApplication extends BaseApplication {

    /** 数据库版本，与 DbMigrator 的升级步骤对应 */
    public static final int DB_VERSION = 15;

    /** 服务地址的设置：系统属性，或设置存储中的同名键；为空时使用 ApiPaths 中的地址 */
    public static final String SERVER_URL_KEY = "app.server.url";

    /** 网络切换的本地广播，extra "netChangeBean" 为 NetChangeBean */
    public static final String ACTION_NET_CHANGE = "NET_CHANGE";

    /** 在后台超过这段时间后，推送打开时重新冷启动（毫秒） */
    private static final long BACKGROUND_TIMEOUT = 30 * 60 * 1000L;

    private static final String KEY_USER_INFO = "CURRENT_USER_INFO";
    private static final String KEY_USER_TOKEN = "CURRENT_USER_TOKEN";
    private static final String KEY_LOGIN_TYPE = "CURRENT_LOGIN_TYPE";
    private static final String KEY_USER_ACCOUNT = "CURRENT_USER_ACCOUNT";
    private static final String KEY_USER_PASSWORD = "CURRENT_USER_PASSWORD";
    private static final String KEY_LOCAL_CHANNEL = "LOCAL_CHANNEL_INFO";
    private static final String KEY_AUTO_LOCAL_CHANNEL = "AUTO_LOCAL_CHANNEL_INFO";
    private static final String KEY_LOCAL_CHANNEL_DEFAULT = "LOCAL_CHANNEL_DEFAULT_FLAG";

    /** 当前网络：1 移动网络，2 WiFi，3 无网络 */
    public static int networkType = 3;
    public static boolean isLogout = true;
    public static boolean isFirstLaunch = false;
    public static boolean needReloadVideoList = false;

    private static MelsaNorApplication instance;

    private final Gson gson = new Gson();

    private UserInfo userInfo;
    private String userToken = "";
    private LocalChannelInfo localChannel;
    private LocalChannelInfo autoLocalChannel;
    private boolean defaultLocalChannel;
    private ThirdMessageBean thirdMessage;
    private boolean appInBackground;
    private long backgroundTime;
    private int createdActivities;

    // ------------------------------------------------------------ accessors

    public static MelsaNorApplication getInstance() {
        return instance;
    }

    public static MelsaNorApplication getApp() {
        return instance;
    }

    public static MelsaNorApplication getAppInstance() {
        return instance;
    }

    public static MelsaNorApplication getUserManager() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    // ------------------------------------------------------------ start-up

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public boolean isMainProcess() {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        processName = info.processName;
                    }
                }
            }
        }
        return TextUtils.isEmpty(processName) || getPackageName().equals(processName);
    }

    @Override
    public void initNetwork() {
        networkType = currentNetworkType();
        RequestHeaders.getInstance().init(this);
    }

    /**
     * 数据库与设置存储先于其它初始化打开，后面的步骤都要读设置。
     */
    @Override
    public void initCore() {
        debugMode = isRobolectric() || (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DBHelper.setDatabase(StoragePaths.DB_NAME, DB_VERSION);
        SearchRecordDao.getInstance().init(this);
        SharedHelper2.getInstance().init(this);
        SharedHelper2.getInstance().migrateDefaults();
        initServerType();
        loadSession();
        loadLocalChannels();
        if (isAgreementAccepted()) {
            RequestHeaders.getInstance().refreshNetworkInfo(this);
        }
    }

    @Override
    public void initComponents() {
        registerActivityLifecycleCallbacks(SystemUtils.activityTracker);
        registerActivityLifecycleCallbacks(activityCounter);
    }

    @Override
    public void initThirdParty() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(this, config, null, false);
        LiAdSDK.init(this, LiOSConfig.ServerType.ServerProduct, "");
    }

    @Override
    public void initRouter() {
        isFirstLaunch = false;
    }

    @Override
    public void initDatabase() {
        PlayPositionDao.getInstance().init(this);
        DownloadDao.getInstance().init(this);
    }

    /**
     * CrashHandler 会结束进程，测试运行（Robolectric）中不安装。
     */
    @Override
    public void initCrashReporter() {
        if (!isRobolectric()) {
            CrashHandler.getInstance().init(this);
        }
    }

    @Override
    public void initPush() {
        if (isAgreementAccepted()) {
            PushUtils.initPush(this);
        }
    }

    @Override
    public void initShare() {
        // Sharing platforms are created on demand by the share helpers; nothing is registered at
        // start-up.
        Logger.e(tag, "share helpers are created on demand");
    }

    @Override
    public void initStatistics() {
        MobileLog.initSimple(this, "", "");
        MobileLog.setDebugMode(debugMode);
    }

    @Override
    public void afterCreate() {
        Logger.e(tag, "afterCreate main=" + (getInstance() != null));
    }

    @Override
    public AppSettings createAdapter() {
        return HttpRequestConfig.getInstance();
    }

    @Override
    public void releaseMemory() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void releaseResources() {
        SearchRecordDao.getInstance().releaseHelper();
        PlayPositionDao.getInstance().releaseHelper();
        DownloadDao.getInstance().releaseHelper();
    }

    @Override
    public void onForeground(Activity activity) {
        appInBackground = false;
    }

    @Override
    public void onBackground() {
        appInBackground = true;
        recordBackgroundTime();
    }

    /**
     * 服务地址取自设置（系统属性 app.server.url，或设置存储中的同名键），设置了就替换所有服务地址。
     */
    public void initServerType() {
        String serverUrl = System.getProperty(SERVER_URL_KEY, "");
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = SharedHelper2.getInstance().getString(SERVER_URL_KEY, "");
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            while (serverUrl.endsWith("/")) {
                serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
            }
            for (int i = 0; i < ApiPaths.hostUrls.length; i++) {
                ApiPaths.hostUrls[i] = serverUrl;
            }
        }
        Logger.e(tag, "server=" + ApiPaths.hostUrls[0]);
    }

    /**
     * 用户同意隐私协议后：读取设备标识生成请求头，并开启推送。
     */
    public void initAfterAgreement() {
        RequestHeaders.getInstance().refreshNetworkInfo(this);
        PushUtils.initPush(this);
    }

    private boolean isAgreementAccepted() {
        return SharedHelper2.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0) != 0;
    }

    public void startUploadService(Context context) {
        context.startService(new Intent(context, UpLoadService.class));
    }

    /**
     * 反射关闭隐藏接口的提示，调用 BaseApplication 中的同名方法。
     */
    public void disableHiddenApiWarning() {
        try {
            java.lang.reflect.Method method = BaseApplication.class.getDeclaredMethod("disableHiddenApiWarning");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMarketChannel() {
        String channel = SystemUtils.getMetaData(this, "UMENG_CHANNEL");
        return TextUtils.isEmpty(channel) ? "default" : channel;
    }

    // ------------------------------------------------------------ network

    private int currentNetworkType() {
        int type = NetworkChecker.getNetworkType(this);
        if (type == NetworkChecker.TYPE_WIFI) {
            return 2;
        }
        if (type == NetworkChecker.TYPE_MOBILE) {
            return 1;
        }
        return 3;
    }

    public static void registerNetChangeReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, new IntentFilter(ACTION_NET_CHANGE));
    }

    public static void unregisterNetChangeReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver);
    }

    public static void sendNetChange(NetChangeBean bean) {
        Intent intent = new Intent(ACTION_NET_CHANGE);
        intent.putExtra("netChangeBean", bean);
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }

    // ------------------------------------------------------------ user session

    private void loadSession() {
        String json = SharedHelper2.getInstance().getString(KEY_USER_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            userInfo = gson.fromJson(json, UserInfo.class);
            if (userInfo != null) {
                userInfo.invalidate();
            }
        }
        userToken = SharedHelper2.getInstance().getString(KEY_USER_TOKEN, "");
        isLogout = !isLoggedIn();
    }

    private void storeUserInfo() {
        SharedHelper2.getInstance().putString(KEY_USER_INFO, userInfo == null ? "" : gson.toJson(userInfo));
    }

    /**
     * 保存登录结果：用户信息与令牌、登录方式（0 账号密码，1~3 第三方，4、5 其它方式）以及账号密码（用于令牌失效时重新登录）。
     */
    public void saveLoginInfo(LoginProtocol protocol, int loginType, String account, String password) {
        saveLoginProtocol(protocol);
        SharedHelper2.getInstance().putInt(KEY_LOGIN_TYPE, loginType);
        SharedHelper2.getInstance().putString(KEY_USER_ACCOUNT, account == null ? "" : account);
        SharedHelper2.getInstance().putString(KEY_USER_PASSWORD, password == null ? "" : password);
    }

    /**
     * 保存登录结果中的用户信息与令牌，登录方式与账号不变。
     */
    public void saveLoginProtocol(LoginProtocol protocol) {
        if (protocol == null) {
            return;
        }
        userInfo = protocol.getUserInfo();
        userToken = protocol.getToken() == null ? "" : protocol.getToken();
        SharedHelper2.getInstance().putString(KEY_USER_TOKEN, userToken);
        storeUserInfo();
        isLogout = !isLoggedIn();
    }

    /**
     * 更新登录用户的资料，令牌与登录方式不变。
     */
    public void updateUserInfo(UserInfo info) {
        if (info == null || !isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(info.getUserId())) {
            info.setUserId(userInfo.getUserId());
        }
        userInfo = info;
        storeUserInfo();
    }

    /**
     * 退出登录：清除用户信息、令牌与登录方式，保留账号。
     */
    public void clearLoginState() {
        userInfo = null;
        userToken = "";
        SharedHelper2.getInstance().putString(KEY_USER_INFO, "");
        SharedHelper2.getInstance().putString(KEY_USER_TOKEN, "");
        SharedHelper2.getInstance().putInt(KEY_LOGIN_TYPE, -1);
        CookieManager.getInstance().removeAllCookies(null);
        isLogout = true;
    }

    /**
     * 清除登录状态与保存的账号密码。
     */
    public void clearUserData() {
        clearLoginState();
        SharedHelper2.getInstance().putString(KEY_USER_ACCOUNT, "");
        SharedHelper2.getInstance().putString(KEY_USER_PASSWORD, "");
    }

    public boolean isLoggedIn() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 登录用户的资料；未登录时为 null（调用处以 null 判断未登录）。
     */
    public UserInfo getUserInfo() {
        return isLoggedIn() ? userInfo : null;
    }

    public UserInfo getLoginUserInfo() {
        return getUserInfo();
    }

    public UserInfo getLoginUser() {
        return getUserInfo();
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public String getLoginUserId() {
        return isLoggedIn() ? userInfo.getUserId() : "";
    }

    public String getUserToken() {
        return userToken == null ? "" : userToken;
    }

    /** 登录方式，未登录为 -1 */
    public int getLoginType() {
        return SharedHelper2.getInstance().getInt(KEY_LOGIN_TYPE, -1);
    }

    public int getLastSource() {
        return getLoginType();
    }

    public boolean isCurrentUser(UserInfo info) {
        return isLoggedIn() && info != null && userInfo.getUserId().equals(info.getUserId());
    }

    public boolean hasMobileBound() {
        return isLoggedIn() && !TextUtils.isEmpty(userInfo.getMobile());
    }

    /** 登录用户有拍客等级（level 非空且不为 "0"） */
    public boolean hasUserLevel() {
        return isLoggedIn() && !TextUtils.isEmpty(userInfo.getLevel()) && !"0".equals(userInfo.getLevel());
    }

    public boolean isLevelTwo() {
        return isLoggedIn() && "2".equals(userInfo.getLevel());
    }

    public boolean isNotSpecialLevel() {
        return !hasUserLevel();
    }

    /** 等级为 2 的账号头像用圆角而不是圆形 */
    public boolean needsRoundedAvatar(UserInfo info) {
        return info != null && "2".equals(info.getLevel());
    }

    // ------------------------------------------------------------ web cookies

    /**
     * 把登录用户的标识与令牌写入 url 所在站点的 Cookie。
     */
    public void syncCookie(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (webView != null) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.setCookie(url, "userId=" + getLoginUserId());
        cookieManager.setCookie(url, "token=" + getUserToken());
        cookieManager.setCookie(url, "clientId=" + RequestHeaders.getInstance().getClientId());
        cookieManager.flush();
    }

    public void syncCookiesToWebView(WebView webView, String url) {
        syncCookie(webView, url);
    }

    // ------------------------------------------------------------ local channel

    private void loadLocalChannels() {
        localChannel = readChannel(KEY_LOCAL_CHANNEL);
        autoLocalChannel = readChannel(KEY_AUTO_LOCAL_CHANNEL);
        defaultLocalChannel = SharedHelper2.getInstance().getBoolean(KEY_LOCAL_CHANNEL_DEFAULT, false);
    }

    private LocalChannelInfo readChannel(String key) {
        String json = SharedHelper2.getInstance().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LocalChannelInfo info = gson.fromJson(json, LocalChannelInfo.class);
        if (info != null) {
            info.invalidate();
        }
        return info;
    }

    private void writeChannel(String key, LocalChannelInfo info) {
        SharedHelper2.getInstance().putString(key, info == null ? "" : gson.toJson(info));
    }

    /** 用户选的本地频道，null 表示不显示本地频道 */
    public LocalChannelInfo getLocalChannel() {
        return localChannel;
    }

    public void setLocalChannel(LocalChannelInfo info) {
        localChannel = info;
        defaultLocalChannel = false;
        writeChannel(KEY_LOCAL_CHANNEL, info);
        SharedHelper2.getInstance().putBoolean(KEY_LOCAL_CHANNEL_DEFAULT, false);
    }

    /** 按位置自动确定的频道 */
    public LocalChannelInfo getAutoLocalChannel() {
        return autoLocalChannel;
    }

    public void setAutoLocalChannel(LocalChannelInfo info) {
        autoLocalChannel = info;
        writeChannel(KEY_AUTO_LOCAL_CHANNEL, info);
        if (defaultLocalChannel) {
            localChannel = info;
            writeChannel(KEY_LOCAL_CHANNEL, info);
        }
    }

    /**
     * 使用默认（自动确定）的频道。
     */
    public void setDefaultLocalChannel() {
        localChannel = autoLocalChannel;
        defaultLocalChannel = true;
        writeChannel(KEY_LOCAL_CHANNEL, localChannel);
        SharedHelper2.getInstance().putBoolean(KEY_LOCAL_CHANNEL_DEFAULT, true);
    }

    /**
     * 用户切换频道，并通知本地频道页刷新。
     */
    public void changeLocalChannel(LocalChannelInfo info) {
        setLocalChannel(info);
        RxBus.get().post("LOCAL_CHANGE", new Object());
    }

    public boolean isDefaultFlag() {
        return defaultLocalChannel;
    }

    public boolean isLocalChannel() {
        return localChannel != null && !TextUtils.isEmpty(localChannel.getChannelCode());
    }

    public boolean isLocalChannelEffect() {
        return isLocalChannel() || isDefaultFlag();
    }

    /** 选定的频道，没有时为自动确定的频道 */
    public LocalChannelInfo getLocalChannelInfo() {
        return isLocalChannel() ? localChannel : autoLocalChannel;
    }

    public boolean hasLocalCity() {
        LocalChannelInfo info = getLocalChannelInfo();
        return info != null && !TextUtils.isEmpty(info.getChannelCode());
    }

    public String getChannelCode() {
        LocalChannelInfo info = getLocalChannelInfo();
        return info != null && info.getChannelCode() != null ? info.getChannelCode() : "";
    }

    /** 还没有本地频道时显示的占位频道 */
    public LocalChannelInfo createUnknownLocalChannel() {
        LocalChannelInfo info = new LocalChannelInfo();
        info.setChannelCode("");
        info.setName("本地");
        info.invalidate();
        return info;
    }

    // ------------------------------------------------------------ deep-link message

    public ThirdMessageBean getThirdMessage() {
        return thirdMessage;
    }

    public void setThirdMessage(ThirdMessageBean message) {
        thirdMessage = message;
    }

    // ------------------------------------------------------------ background state

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }

    public void recordBackgroundTime() {
        backgroundTime = System.currentTimeMillis();
    }

    public boolean isBackgroundTimeout() {
        return backgroundTime > 0 && System.currentTimeMillis() - backgroundTime > BACKGROUND_TIMEOUT;
    }

    /** 进程在运行但还没有打开过页面（例如被推送拉起），需要从启动页冷启动 */
    public boolean isColdStartPending() {
        return createdActivities == 0;
    }

    private final ActivityLifecycleCallbacks activityCounter = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivities++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdActivities--;
        }
    };

    public boolean isAnimEnabled() {
        float scale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale != 0f;
    }

    // ------------------------------------------------------------ caches and exit

    /**
     * 删除缓存目录（日志、缓存、视频、图片）中的文件与图片缓存。可在后台线程调用。
     */
    public void clearAllCaches() {
        String root = StoragePaths.getSdPath() + File.separator + StoragePaths.APP_DIR_NAME;
        for (String name : StoragePaths.CACHE_DIR_NAMES) {
            FileUtils.deleteDirectory(root + File.separator + name);
        }
        FileUtils.deleteDirectory(getCacheDir().getAbsolutePath());
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearDiskCaches();
        }
    }

    /**
     * 取消免流量安装包的下载：删除已下载的部分并清除进度。
     */
    public void cancelApkDownload() {
        FileUtils.deleteDirectory(StoragePaths.getOfflineApkDir());
        SharedHelper2.getInstance().putLong("MELSANOR_UPDATA_FLOW_ALREADY_SIZE", 0);
        SharedHelper2.getInstance().putLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
    }

    /**
     * 退出应用：关闭所有页面；stopServices 为 true 时同时停止下载与上传服务。
     */
    public void exitApp(boolean stopServices) {
        SystemUtils.finishAllActivities();
        if (stopServices) {
            stopService(new Intent(this, DownLoadService.class));
            stopService(new Intent(this, UpLoadService.class));
        }
    }
}
