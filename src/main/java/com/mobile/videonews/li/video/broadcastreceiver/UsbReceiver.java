/*
 * Reduces the platform's storage broadcasts to two states and passes them to a single listener.
 * Nothing is reported until setStateListener has been called. Any action outside the listed ones
 * is ignored.
 */
package com.mobile.videonews.li.video.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 存储卡（外部存储）挂载状态变化的监听：挂载完成时通知 STATE_MOUNTED，
 * 卸载、移除、共享、检查中时通知 STATE_UNMOUNTED
 */
public class UsbReceiver extends BroadcastReceiver {

    public static final int STATE_UNMOUNTED = 0;
    public static final int STATE_MOUNTED = 1;

    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * Only one listener is held; each call to setStateListener replaces the previous one, and
     * passing null stops delivery.
     */
    private StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Events that arrive before a listener is set are lost, not queued.
        if (intent == null || intent.getAction() == null || stateListener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            stateListener.onStateChanged(STATE_MOUNTED);
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_EJECT.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action)
                || Intent.ACTION_MEDIA_CHECKING.equals(action)) {
            // Five different actions collapse into the same state, so the listener cannot tell
            // removal from checking or sharing.
            stateListener.onStateChanged(STATE_UNMOUNTED);
        }
    }
}
