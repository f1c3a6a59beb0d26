package com.mobile.videonews.li.video.act.detail;

import android.view.View;

import com.mobile.videonews.li.video.player.PlayerDataConverter;

/**
 * A tap on the detail page's cover plays the page's video: the one it last played, else the
 * loaded content's.
 */
public class DetailClickListener implements View.OnClickListener {

    private final BaseVideoDetailAcy activity;

    public DetailClickListener(BaseVideoDetailAcy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentPlayModel != null) {
            activity.playVideo(activity.currentPlayModel, activity.getPlayModeForDetail());
        } else if (activity.detailProtocol != null && activity.detailProtocol.getContent() != null) {
            activity.playVideo(PlayerDataConverter.fromDetailProtocol(activity.detailProtocol), activity.getPlayModeForDetail());
        }
    }
}
