package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.video.player.view.BackHandler;

/**
 * What the detail page's play gate decided: play the page's video, or show the cover again.
 */
public class DetailPlayerCallback implements BackHandler.PlayListener {

    private final BaseVideoDetailAcy activity;

    public DetailPlayerCallback(BaseVideoDetailAcy activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.applyPlayerState();
    }

    @Override
    public void onNetworkError() {
        activity.hidePlayerAndShowCover();
    }

    @Override
    public void onClose() {
        activity.hidePlayerAndShowCover();
    }

    @Override
    public void onBackWhilePlaying(boolean refresh) {
        activity.applyPlayerState();
    }
}
