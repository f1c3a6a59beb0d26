/*
 * Decides how a close or back request is handled and routes it to a PlayListener. When
 * interception is on, the request always ends in onBackWhilePlaying(false) if the primary player
 * is playing and skipping is off, or in onBack otherwise. When interception is off, the network is
 * checked first. With no network a toast is shown, onNetworkError is called if a listener is set,
 * and false is returned. Callers set the flags and the listener before requests arrive, and update
 * runs the same logic as onCloseRequest.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.Log;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.NetworkUtils;

public class BackHandler {
    private Context context;
    /**
     * When true, onCloseRequest skips the network check and returns true directly.
     */
    private boolean interceptBack = false;
    public static final String CLOSE_ACTIVITY_TAG = "RXBUS_TAG_CLOSE_ACTIVITY";

    private PlayListener listener;

    public BackHandler(Context context){
        this.context = context;
    }

    /**
     * One-shot flag: while set, a playing player is still sent to onBack instead of
     * onBackWhilePlaying.
     */
    private boolean skipAutoPlay = false;

    public void setSkipAutoPlay(boolean skipAutoPlay) {
        this.skipAutoPlay = skipAutoPlay;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * 拦截到后续的业务，返回true
     */
    public boolean onCloseRequest(String tag) {
            if (interceptBack) {
                if (PlayerProvider.getPrimaryPlayer().isPlaying() && !skipAutoPlay) {
                    listener.onBackWhilePlaying(false);
                } else {
                    // Clearing the flag here limits it to one request; if it stayed set, every
                    // later back press during playback would bypass onBackWhilePlaying.
                    skipAutoPlay = false;
                    listener.onBack();
                }
                return true;
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    CommonUtils.showToastRes(R.string.net_connect_error);
                    if(null != listener)
                        listener.onNetworkError();
                    return false;
                } else {
                    // An exception thrown in this block is logged and the method returns false.
                    try {
                        if (PlayerProvider.getPrimaryPlayer().isPlaying() && !skipAutoPlay) {
                            listener.onBackWhilePlaying(false);
                        } else {
                            skipAutoPlay = false;
                            listener.onBack();
                        }
                        return true;
                    } catch (Exception e) {
                        Log.e("BackHandler", "onCloseRequest failed", e);
                    }
                    return false;
                }
            }
    }

    /**
     * Gives the same result as onCloseRequest and passes the tag through.
     */
    public boolean update(String tag) {
        return onCloseRequest(tag);
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

    /**
     * Callbacks fired by onCloseRequest; onClose is never called from this class.
     */
    public interface PlayListener{
        public void onBack();
        public void onNetworkError();
        public void onClose();
        public void onBackWhilePlaying(boolean refresh);
    }
}
