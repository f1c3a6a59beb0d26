package com.mobile.videonews.li.video.d;

import com.mobile.videonews.li.video.player.model.PlayData;

/**
 * The host of a list that plays inline (BasePlayViewPagerFragment and its pages): where the
 * playing row's player container is, and what the list asks the player to do.
 */
public interface PlayStateListener {

    /** The playing row came into view at window position x, y with the player size. */
    void onPlayViewShown(int x, int y, int width, int height);

    /** The playing row, already shown, moved to x, y. */
    void onPlayViewMoved(int x, int y, int width, int height);

    /** The playing row left the visible band (or the page went out of view). */
    void onPlayViewHidden();

    /** The screen turned to landscape while the row was shown. */
    void onEnterLandscape();

    /** The user opened something else from the list: pause the inline player. */
    void pausePlay();

    /** The play scene (log value) of the next play. */
    void setPlayScene(int scene);

    /** The next play goes full screen (square videos). */
    void enterFullScreen();

    /** Plays the given video; type is the list's tab. */
    void startPlay(PlayData holder, int type);
}
