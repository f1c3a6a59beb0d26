/*
 * Callbacks a player reports through: preparation, completion, progress, seeking, fullscreen,
 * errors, stop, pause and resume.
 */
package com.li.libaseplayer.base;

public interface PlayerEventListener {
    void onPrepared2();

    void onCompletion();

    void onProgress(int duration);

    void onSeek(int time);

    void onFullscreenChanged2(boolean flag);

    void onError();

    void onStop3();

    void onResumePlay();

    void onPausePlay();
}
