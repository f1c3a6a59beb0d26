/*
 * Adds a getState query to the PlayerEventListener callbacks.
 */
package com.mobile.videonews.li.video.player.control;

public interface PlayerStateListener extends PlayerEventListener {

    /**
     * 获取播放器状态
     */
    int getState();
}
