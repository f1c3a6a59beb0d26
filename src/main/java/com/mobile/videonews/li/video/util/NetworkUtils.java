/*
 * Answers connectivity questions through ConnectivityManager and treats a null context, missing
 * network info or any exception as false. isNetworkUsable turns the connection type into a choice
 * between two user settings; it does not test connectivity itself.
 */
package com.mobile.videonews.li.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.videonews.li.video.ads.AppSettings;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null || mConnectivityManager.getActiveNetworkInfo() == null) {
                return false;
            }

            // Fetches the active network info again rather than reusing the result checked above.
            return mConnectivityManager.getActiveNetworkInfo().isAvailable() ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断当前网络是否是wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counting as wifi needs an active, available network plus a wifi NetworkInfo in state
            // CONNECTED; a null wifi info throws and is caught below.
            if (manager.getActiveNetworkInfo() == null || !manager.getActiveNetworkInfo().isAvailable()) {
                return false;
            }
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A wifi link that is still connecting does not count as wifi.
            return wifiInfo.getState() == NetworkInfo.State.CONNECTED;

        } catch (Exception e) {

        }

        return false;
    }

    public static boolean isNetworkUsable(Context context){
        if(isWifiConnected(context)){
            // On wifi the auto-play setting decides; otherwise, even with no network at all, the
            // operator-network setting decides.
            return AppSettings.getInstance().isAutoPlayInDetail();
        }
        return AppSettings.getInstance().isOperaNetOpen();
    }
}
