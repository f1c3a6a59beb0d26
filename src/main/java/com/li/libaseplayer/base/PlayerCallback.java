package com.li.libaseplayer.base;

import android.view.ViewGroup;

/**
 * 播放器回调接口
 */
public interface PlayerCallback {

    void onLayoutChanged(ViewGroup container, int width, int height);

    void onStatusChanged(int status);

    void onVideoSelected(PlayDetailData videoInfo, int position);

    void onEvent(Object data);

    /**
     * Reports whether the URL request identified by requestKey succeeded for the video curVid.
     */
    void onUrlResult(String requestKey, String curVid, boolean isSuccess);

    void onLockChanged(boolean locked);

    void onFullscreenChanged(boolean fullscreen);

    void onMuteChanged(boolean mute);

    void onPrepared();

    void onPlayingItemHidden();

    void onRotatedToLandscape();

    void onRotatedToPortrait();

    void onCompleted();

    void onRetry();

    /**
     * The list has nothing (more) to play: it is reloading, a request is pending, or no next
     * playable item exists.
     */
    void onPlayUnavailable();

    /**
     * The list asks the host to stop its playing row.
     */
    void stopPlay();

    /**
     * Opens the detail page of a list item, at its comments when toComment is set.
     */
    void jumpToDetail(String contId, String picUrl, boolean toComment);
}
