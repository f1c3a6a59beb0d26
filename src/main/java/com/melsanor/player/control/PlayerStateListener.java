package com.melsanor.player.control;

/**
 * 播放器状态事件监听
 */
public interface PlayerStateListener {
    /**
     * 开始播放时回调
     */
    void onPlaybackStarted();
    /**
     * 缓冲状态改变时回调
     *
     * @param isBeffering 是否缓冲
     */
    void onBufferingChanged(Boolean isBeffering);
    /**
     * 暂停播放时回调
     */
    void onPlaybackPaused();
}
