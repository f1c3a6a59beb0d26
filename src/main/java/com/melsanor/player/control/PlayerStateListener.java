package com.melsanor.player.control;

/**
 * 播放器状态事件监听
 */
public interface PlayerStateListener {
    /**
     * 当播放完毕时回调
     */
    void onCompletion();
    /**
     * 缓冲状态改变时回调
     *
     * @param isBeffering 是否缓冲
     */
    void onBufferingChanged(Boolean isBeffering);
    /**
     * 出错时回调
     */
    void onError2();
}
