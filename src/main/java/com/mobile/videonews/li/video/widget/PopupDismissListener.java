package com.mobile.videonews.li.video.widget;

/**
 * A popup callback for a screen that plays: playback pauses while the popup shows and resumes once
 * it is dismissed.
 */
public interface PopupDismissListener extends PopupCallback {

    void onPlayPause();

    void onPlayResume();

    @Override
    default void onBeforeShow() {
        onPlayPause();
    }

    @Override
    default void onDismissed() {
        onPlayResume();
    }
}
