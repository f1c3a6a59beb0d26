package com.mobile.videonews.li.video.player.control;

import com.li.libaseplayer.base.PlayerEventListener;

/**
 * 上层Fragment中实现对播放器的响应等
 */
public interface PlaybackListener extends PlayerEventListener {

    /**
     * 播放器准备完成
     */
    void onPlaybackReady();

    /**
     * 获取播放状态
     */
    boolean isPlaybackPaused();

    /**
     * 开始跳转
     */
    void onSeekStart();


    /**
     * 跳转完成
     */
    void onSeekEnd();

    /**
     * 缓冲开始
     */
    void onBufferingStart();

    /**
     * 缓冲结束
     */
    void onBufferingEnd();

    /**
     * 音量调节
     */
    void onVolumeChanged();

    /**
     * 亮度调节
     */
    void onBrightnessChanged();


    /**
     * 屏幕锁定
     */
    void onScreenLock();


    /**
     * 播放速度调整
     */
    void onSpeedChanged();

    /**
     * 视频更新进度
     */
    void onProgressUpdate(int position);

}
