/*
 * Static checks of the active network through ConnectivityManager; a missing service or no active
 * network counts as disconnected.
 */
package com.mobile.videonews.li.sdk.net.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查。
 */
public class NetworkChecker {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络。context 为空时无法检查，按已连接处理。
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return true;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * TYPE_NONE、TYPE_MOBILE 或 TYPE_WIFI。
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            // Unlike isConnected, a null context here reports no network.
            return TYPE_NONE;
        }
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, e.g. Ethernet, maps to TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
