/*
 * Maps each connectivity broadcast to one GestureCallback call according to the active network.
 * Both setters write the same field, so whichever is called last decides the listener.
 */
package com.mobile.videonews.li.video.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播接收器：按当前网络类型回调 GestureCallback。
 * WIFI -> onGestureStart，以太网 -> onGestureEnd，移动网络 -> onGestureMove，无网络 -> onGestureCancel。
 * Register it for ConnectivityManager.CONNECTIVITY_ACTION; every broadcast reports the network as it
 * is then, including the sticky one delivered at registration.
 */
public class NetReceiver extends BroadcastReceiver {

    private GestureCallback callback;

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a callback, without an intent, or for any other action, the broadcast is dropped
        // with no callback.
        if (callback == null || intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or one that is not yet connected all
        // count as offline.
        if (info == null || !info.isConnected()) {
            callback.onGestureCancel();
            return;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                callback.onGestureStart();
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                callback.onGestureEnd();
                break;
            // Every type besides Wi-Fi and Ethernet, for example TYPE_BLUETOOTH or TYPE_VPN, lands
            // here as well as mobile data.
            default:
                callback.onGestureMove();
                break;
        }
    }
}
