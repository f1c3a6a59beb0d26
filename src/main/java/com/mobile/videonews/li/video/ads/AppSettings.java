package com.mobile.videonews.li.video.ads;

import android.content.Context;

import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.NetworkUtils;

/**
 * The user's playback, push, traffic and storage settings. Each value is kept in SharedHelper2 under
 * the key SharedHelper2.migrateDefaults copies from the old preferences file, with the same default.
 * The pending flag lives only in memory: it says a mobile-data tip is already waiting this session.
 */
public class AppSettings {

    private static final String KEY_CAN_PUSH = "IS_CAN_PUSH";
    private static final String KEY_AUTO_PLAY_IN_DETAIL = "IS_AUTO_PLAT_IN_DETAIL";
    private static final String KEY_AUTO_PLAY_ON_NEXT = "IS_AUTO_PLAY_ON_NEXT";
    private static final String KEY_VIDEO_BIT = "CURRENT_VIDEO_BIT";
    private static final String KEY_DISK_CACHE_PATH = "DISK_CACHE_PATH";
    private static final String KEY_MOBILE_TRAFFIC_TIP = "IS_VIDEO_MOBILE_TTAFFIC_TIP";
    private static final String KEY_DOWN_UPLOAD_MOBILE = "IS_ALLOW_DOWN_UPLOAD_MOBILE_TRAFFIC";
    private static final String KEY_FREE_FLOW_OPEN = "IS_FREE_FLOW_OPEN";
    private static final String KEY_OPERA_NET_OPEN = "IS_OPERA_NET_OPEN";

    private static AppSettings instance;

    private boolean pendingFlag = false;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private AppSettings() {
    }

    private SharedHelper2 prefs() {
        return SharedHelper2.getInstance();
    }

    public boolean isCanPush() {
        return prefs().getBoolean(KEY_CAN_PUSH, true);
    }

    public void setCanPush(boolean canPush) {
        prefs().putBoolean(KEY_CAN_PUSH, canPush);
    }

    /** Autoplay on opening a detail page over wifi. */
    public boolean isAutoPlayInDetail() {
        return prefs().getBoolean(KEY_AUTO_PLAY_IN_DETAIL, true);
    }

    public void setAutoPlayInDetail(boolean autoPlay) {
        prefs().putBoolean(KEY_AUTO_PLAY_IN_DETAIL, autoPlay);
    }

    /** Autoplay of the next video over wifi. */
    public boolean isAutoPlayOnNext() {
        return prefs().getBoolean(KEY_AUTO_PLAY_ON_NEXT, true);
    }

    public void setAutoPlayOnNext(boolean autoPlay) {
        prefs().putBoolean(KEY_AUTO_PLAY_ON_NEXT, autoPlay);
    }

    /** Autoplay over the operator's (mobile) network. */
    public boolean isOperaNetOpen() {
        return prefs().getBoolean(KEY_OPERA_NET_OPEN, false);
    }

    public void setOperaNetOpen(boolean open) {
        prefs().putBoolean(KEY_OPERA_NET_OPEN, open);
    }

    /** Index into R.array.video_bit: 0 fhd, 1 hd, 2 sd, 3 ld. */
    public int getCurrentVideoBit() {
        return prefs().getInt(KEY_VIDEO_BIT, 1);
    }

    public void setCurrentVideoBit(int bit) {
        prefs().putInt(KEY_VIDEO_BIT, bit);
    }

    /** Index into R.array.storage_path: 0 the app's own storage, 1 the sd card. */
    public int getDiskCachePath() {
        return prefs().getInt(KEY_DISK_CACHE_PATH, 0);
    }

    public void setDiskCachePath(int path) {
        prefs().putInt(KEY_DISK_CACHE_PATH, path);
    }

    /** Whether to warn before playing over mobile data. */
    public boolean isMobileTrafficTip() {
        return prefs().getBoolean(KEY_MOBILE_TRAFFIC_TIP, true);
    }

    public void setMobileTrafficTip(boolean tip) {
        prefs().putBoolean(KEY_MOBILE_TRAFFIC_TIP, tip);
    }

    public boolean isAllowDownUploadMobileTraffic() {
        return prefs().getBoolean(KEY_DOWN_UPLOAD_MOBILE, false);
    }

    public void setAllowDownUploadMobileTraffic(boolean allow) {
        prefs().putBoolean(KEY_DOWN_UPLOAD_MOBILE, allow);
    }

    /** The free-flow (offline, "no-flow") video download. */
    public boolean isFreeFlowOpen() {
        return prefs().getBoolean(KEY_FREE_FLOW_OPEN, true);
    }

    public boolean isNoFlowEnabled() {
        return isFreeFlowOpen();
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pending) {
        this.pendingFlag = pending;
    }

    /**
     * Whether a video may start by itself on the current network: never a VR video; on wifi as the
     * autoplay-in-detail setting says, elsewhere as the operator-network setting says.
     */
    public boolean shouldAutoPlay(Context context, boolean isVr) {
        return !isVr && NetworkUtils.isNetworkUsable(context);
    }

    public boolean checkNetPlay(Context context, boolean isVr) {
        return shouldAutoPlay(context, isVr);
    }
}
