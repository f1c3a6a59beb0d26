package com.mobile.videonews.li.video.player.control;

import com.li.libaseplayer.base.PlayerConstants;

/**
 * 上层Fragment中实现对播放器播放进度、资源的响应
 */
public interface PlaybackProgressListener extends PlaybackListener {


    /**
     * 视频进度
     *
     * @param progress 已播放时间
     * @param total    视频总时间
     * @param percent  完成比例
     */
    void onProgress(long progress, long total, int percent);

    /**
     * 更换视频流
     *
     * @param state 当前的播放状态
     */
    void onSourceChanged(PlayerConstants.PlayState state);
}
