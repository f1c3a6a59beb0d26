package com.mobile.videonews.li.video.player.view;

import com.li.libaseplayer.base.PlayerEventListener;

/**
 * The older screens' player callback. It is a PlayerEventListener, so the player view reports to
 * it directly: each player event reaches the callback of the same meaning.
 */
public interface PlayCallback extends PlayerEventListener {

    void onFullScreenChanged(boolean isFullScreen);

    void onOrientationChanged(int screenAngle);

    void onPlayerPrepared();

    void onPlayerStarted();

    void onPlayerPaused();

    void onPlayerResumed();

    void onPlayerStopped();

    void onPlayerCompleted();

    void onPlayerError();

    void onPlayerReleased();

    @Override
    default void onPrepared2() {
        onPlayerPrepared();
        onPlayerStarted();
    }

    @Override
    default void onCompletion() {
        onPlayerCompleted();
    }

    @Override
    default void onProgress(int duration) {
    }

    @Override
    default void onSeek(int time) {
    }

    @Override
    default void onFullscreenChanged2(boolean flag) {
        onFullScreenChanged(flag);
    }

    @Override
    default void onError() {
        onPlayerError();
    }

    @Override
    default void onStop3() {
        onPlayerStopped();
    }

    @Override
    default void onResumePlay() {
        onPlayerResumed();
    }

    @Override
    default void onPausePlay() {
        onPlayerPaused();
    }
}
