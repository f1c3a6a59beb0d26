package com.mobile.videonews.li.video.act.detail;

import android.content.Context;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.video.player.view.BackHandler;

/**
 * The detail page's play gate: the current BackHandler decides from the network and the shared
 * player whether the page's video may start, and the page's callback then plays it. While the page
 * is off screen the shared player is not the page's (inactive).
 */
public class DetailPlayerHelper extends BackHandler {

    private final BaseVideoDetailAcy activity;

    public DetailPlayerHelper(Context context, BaseVideoDetailAcy activity) {
        super(context);
        this.activity = activity;
    }

    public void setActive(boolean active) {
        PlayerProvider.getPrimaryPlayer().setActive(active);
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    public void setCallback(PlayListener callback) {
        setListener(callback);
    }

    /**
     * A downloaded video plays without the network check.
     */
    public void setLocalVideo(boolean localVideo) {
        setInterceptBack(localVideo);
    }

    public boolean play() {
        return onCloseRequest(activity.contId);
    }

    /**
     * Stops the shared player; with reset it also drops its source.
     */
    public void stop(boolean reset) {
        PlayerProvider.getPrimaryPlayer().stop();
        if (reset) {
            PlayerProvider.getPrimaryPlayer().reset();
        }
    }

    public void onResume() {
        setActive(true);
    }

    public void onPause() {
        setActive(false);
    }
}
