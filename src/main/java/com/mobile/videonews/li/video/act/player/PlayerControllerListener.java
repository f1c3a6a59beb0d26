package com.mobile.videonews.li.video.act.player;

import com.mobile.videonews.li.video.player.view.BackHandler;

/**
 * What the vertical player's controller decided: load and play the video, play on, or leave when
 * offline.
 */
public class PlayerControllerListener implements BackHandler.PlayListener {

    private final VerticalVideoPlayerAty activity;

    public PlayerControllerListener(VerticalVideoPlayerAty activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.playerView.setVideo(activity.videoModel);
        activity.playerView.loadVideoUrl();
    }

    @Override
    public void onNetworkError() {
        activity.onBackPressed();
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onBackWhilePlaying(boolean refresh) {
        activity.playerView.startOrResume();
    }
}
