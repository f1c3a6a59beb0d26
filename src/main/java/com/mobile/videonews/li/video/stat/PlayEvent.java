/*
 * Names, as final lowercase strings, how a playback was triggered and the player's buffering and
 * start and end points, for play stat logs.
 */
package com.mobile.videonews.li.video.stat;

public class PlayEvent {
    public static final String CLICK = "click";//点击播放
    public static final String AUTOPLAY = "autoplay";//自动播放
    public static final String DOWN_SCROLL = "down_scroll";//下滑流
    public static final String LEFT_SCROLL = "left_scroll";//左滑流
    public static final String RIGHT_SCROLL = "right_scroll";//右滑流
    public static final String UP_SCROLL = "up_scroll";//上滑流
    /**
     * The last four values mark player state changes rather than how playback was triggered.
     */
    public static final String BUFFER_START = "buffer_start";//播放器开始缓冲
    public static final String BUFFER_END = "buffer_end";//播放器结束缓冲
    public static final String PLAY_START = "play_start";//播放器开始播放
    public static final String PLAY_END = "play_end";//播放器结束播放
}
