/*
 * Callback set that a player's host implements to hear of preparation, finished seeks, buffering
 * percent, info and error codes, video size and completion; onInfo and onErrorOccurred each return
 * a boolean to their caller.
 */
package com.melsanor.player.control;

public interface PlayerInfoListener {
    /**
     * 相关Prepared状态回调
     */
    void onPlaybackPrepared();

    /**
     * seek操作完成时回调
     */
    void onPlaybackSeekComplete();

    /**
     * 缓冲进度（百分比）改变时回调
     **/
    void onBufferingUpdate(int percent);

    /**
     * 在播放视频时不同状态改变回调
     */
    boolean onInfo(int msgType, int param);

    /**
     * 当视频的分辨率获取成功时回调
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 出现错误时回调
     */
    boolean onErrorOccurred(int primaryCode, int secondaryCode);

    /**
     * 播放完毕时回调
     */
    void onPlaybackCompleted();
}
