/*
 * A do-nothing implementation of PlaybackListener, which extends the library's
 * com.li.libaseplayer.base.PlayerEventListener rather than the same-named interface in this
 * package. Every callback has an empty body, so a subclass can override just the events it needs
 * and inherit silence for the rest. isPlaybackPaused is the only query.
 */
package com.mobile.videonews.li.video.player.control;

/**
 * 上层Fragment中实现对播放器的响应等
 *
 */
public class EmptyPlaybackListener implements PlaybackListener {
    @Override
    public void onPrepared2() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackReady() {

    }

    @Override
    public boolean isPlaybackPaused() {
        // Reports not paused unless a subclass overrides it.
        return false;
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onVolumeChanged() {

    }

    @Override
    public void onBrightnessChanged() {

    }

    @Override
    public void onScreenLock() {

    }

    @Override
    public void onSpeedChanged() {

    }

    @Override
    public void onProgress(int position) {

    }

    @Override
    public void onSeek(int percent) {

    }

    @Override
    public void onFullscreenChanged2(boolean isFullscreen) {

    }

    @Override
    public void onProgressUpdate(int position) {

    }

    @Override
    public void onError() {

    }


    @Override
    public void onStop3() {

    }

    @Override
    public void onResumePlay() {

    }

    @Override
    public void onPausePlay() {

    }
}
