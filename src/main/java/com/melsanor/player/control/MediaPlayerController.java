package com.melsanor.player.control;

import android.net.Uri;
import android.view.Surface;

/**
 * LiPlayer 播放器控制接口定义
 */
public interface MediaPlayerController {
    /**
     * 设置媒体文件播放路径
     *
     * @param uri    媒体文件
     * @param seekTo 媒体文件的起始播放位置
     */
    void setDataSource(Uri uri, long seekTo, boolean isLive,boolean isLoop);

    /**
     * 设置左右声道音量
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * 设置播放器播放区域
     *
     * @param surface
     */
    void setSurface(Surface surface);

    /**
     * 设置播放器状态监听接口
     *
     * @param playerStateListener
     */
    void setPlayerStateListener(PlayerStateListener playerStateListener);

    /**
     * 设置播放事件及操作事件监听接口（Prepared事件等）
     *
     * @param playerInfoListener
     */
    void setPlayerInfoListener(PlayerInfoListener playerInfoListener);

    /**
     * 设置播放链接
     *
     * @param url
     */
    void setDataSourceUrl(String url);

    /**
     * 设置播放源
     *
     * @param playUrl       播放链接（视频文件、播放地址）
     * @param startPosition 起始播放位置（单位：ms）
     * @param isLive        是否视频直播（点播、回放）
     * @param isMulti
     */
    void setDataSourceWithStart(String playUrl, long startPosition, boolean isLive, boolean isMulti);

    /**
     * 是否循环播放
     *
     * @param loop 是否循环
     */
    void setLooping(boolean loop);

    /**
     * 播放操作
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 暂停
     */
    void pause();

    /**
     * 跳转位置
     *
     * @param ms
     */
    void seekTo(long ms);

    /**
     * 获取当前播放的位置
     *
     * @return
     */
    long getCurrentPosition();

    /**
     * 获取视频总时长
     *
     * @return
     */
    long getDuration();

    /**
     * 获取当前播放状态
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 获取当前播放状态值
     */
    int getPlayState();

    /**
     * 获取缓冲的百分比
     *
     * @return 缓冲百分比 0-100
     */
    int getBufferPercent();

    /**
     * 播放器是否准备完毕 等待播放
     *
     * @return
     */
    boolean isPrepared();

    /**
     * 设置播放状态
     *
     * @param playState 播放状态值
     */
    void setPlayState(int playState);

    /**
     * 获取视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高度
     */
    int getVideoHeight();
    /**
     * 获取视频旋转角度
     */
    int getVideoRotation();

    /**
     * 获取错误码
     *
     * @return
     */
    int getErrorCode();

    /**
     * 获取音频会话ID
     */
    int getAudioSessionId();

    /**
     * 是否直播
     *
     * @return
     */
    boolean isLive();

    /**
     * 视频像素宽高比的分子
     */
    int getVideoSarNum();

    /**
     * 视频像素宽高比的分母
     */
    int getVideoSarDen();

    /**
     * 是否正在加载或缓冲
     */
    boolean isBuffering();

    /**
     * 是否处于暂停状态
     */
    boolean isPaused();

    /**
     * 停止播放并回到初始状态，播放器实例保留以便再次设置播放源
     */
    void reset();

    /**
     * 是否处于活动状态：设置播放源后为true，宿主切换视频时可置为false
     */
    boolean isActive();

    void setActive(boolean active);
}
