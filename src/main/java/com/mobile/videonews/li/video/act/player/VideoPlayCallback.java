package com.mobile.videonews.li.video.act.player;

import com.li.libaseplayer.base.StreamFilter;
import com.mobile.videonews.li.video.player.control.EmptyPlaybackListener;

/**
 * The vertical player's playback events: a retry asks the controller again; leaving full screen,
 * the end of the video and the player's back button close the screen.
 */
public class VideoPlayCallback extends EmptyPlaybackListener {

    private final VerticalVideoPlayerAty activity;

    public VideoPlayCallback(VerticalVideoPlayerAty activity) {
        this.activity = activity;
    }

    @Override
    public void onFullscreenChanged2(boolean mute) {
        activity.playerController.update(StreamFilter.formatDuration(activity.playerView.getVideo()));
    }

    @Override
    public void onResumePlay() {
        activity.handleBackPressed();
    }

    @Override
    public void onError() {
        activity.handleBackPressed();
    }

    @Override
    public void onSeekStart() {
        activity.handleBackPressed();
    }
}
