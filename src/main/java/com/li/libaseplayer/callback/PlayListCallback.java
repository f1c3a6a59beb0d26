/*
 * Callbacks through which list play controls reach the player: item clicks and stops, start, stop
 * and pause, next and previous, status, position and page changes, retry, and a playing query;
 * BaseLiMediaPlayerView implements it.
 */
package com.li.libaseplayer.callback;

import com.li.libaseplayer.base.PlayerConstants;

public interface PlayListCallback {
    public void onItemClick(PlayerConstants.PlayItem playItem, int itemViewType);

    public void onItemStop(PlayerConstants.PlayItem playItem, int itemViewType);

    public void onStartRequested();

    public void onStopRequested();

    public void onPauseRequested();

    public boolean isPlaying();

    public void onNextRequested();

    public void onPreviousRequested();

    public void onStatusChanged(int playStatus);

    public void onPositionChanged(int itemViewType);

    public void onPageChanged(int itemViewType);

    public void onRetryRequested();

}
