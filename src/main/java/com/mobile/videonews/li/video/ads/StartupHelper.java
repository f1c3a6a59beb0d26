package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.jude.swipbackhelper.c_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The start-up chain of the main screen: fetch the loading config once, tell the screen whether an
 * update is waiting, then the dialogs that follow (notification prompt, young-mode tip).
 */
public class StartupHelper {

    public interface ResultCallback {
        /**
         * @param noUpdate no newer version than the installed one
         * @param silent   the config could not be fetched: the answer rests on the cached copy and
         *                 no prompt should be shown for it
         */
        void onResult(boolean noUpdate, boolean silent);
    }

    /** The check ran in this session; reset() lets it run again. */
    private static boolean started = false;
    /** The link the floating ad image opens, when it has one. */
    private static String adUrl;

    public static void start(final ResultCallback callback) {
        if (started) {
            return;
        }
        started = true;
        LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoadingProtocol protocol) {
                if (callback != null) {
                    callback.onResult(!hasUpdate(), false);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) {
                    callback.onResult(!hasUpdate(), true);
                }
            }
        });
    }

    private static boolean hasUpdate() {
        try {
            return LoadingConfigManager.getInstance().getProtocol() != null
                    && CommonUtils.hasNewVersion(MelsaNorApplication.getInstance(), true);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The dialog after the update step: the notification prompt, else the young-mode tip, on the
     * screen now in front.
     */
    public static void showNextDialog() {
        Activity activity = c_2.a();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!CommonUtils.checkNotificationDialog(activity)) {
            YoungModeManager.getInstance().showTipDialog(activity);
        }
    }

    public static void setAdUrl(String url) {
        adUrl = url;
    }

    /** Logs the click on the floating ad image and opens its link, if any. */
    public static void handleAdClick(Activity activity, PageInfo pageInfo, String areaId) {
        if (pageInfo != null) {
            ActionLogHelper.reportClick(pageInfo, new AreaInfo(pageInfo.getReq_id(), areaId), (ItemInfo) null);
        }
        if (!TextUtils.isEmpty(adUrl)) {
            IntentNavigator.openWebLink(activity, adUrl, false);
        }
    }

    /** Forgets what the last user's start-up left behind (the ad link). */
    public static void clearCache() {
        adUrl = null;
    }

    /** Lets the start-up chain run again, e.g. after a logout. */
    public static void reset() {
        started = false;
    }
}
