/*
 * Host-side interface, built on PlayerCallback, for attaching the player view, adding overlays,
 * reporting whether an ad is showing and handling channel switches.
 */
package com.mobile.videonews.li.video.player.control;

import android.view.View;
import android.view.ViewGroup;

import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerCallback;

/**
 * 上层Fragment实现接口
 */
public interface PlayerViewHost extends PlayerCallback {

    /**
     * 添加视图
     */
    void attachView(ViewGroup playView, PlayDetailData data, boolean isResume);

    /**
     * 添加显示的广告或直播中的文字遮罩
     */
    void addOverlay(String location, View overlay);

    /**
     * 广告播放时获取页面回调
     *
     */
    boolean isAdShowing();

    /**
     * 打开关闭状态下状态回调
     */
    void updateVerticalOpenAnim(View content);

    /**
     * 频道切换，停止旧频道的播放
     */
    void onChannelChanged();

    /**
     * Both stopPlayer and reset default to stopPlay, so an implementer that overrides only
     * stopPlay changes all three.
     */
    default void stopPlayer() {
        stopPlay();
    }

    default void reset() {
        stopPlay();
    }
}
