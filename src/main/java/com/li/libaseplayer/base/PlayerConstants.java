/*
 * Three enums used only as tags; none carries data or behavior of its own.
 */
package com.li.libaseplayer.base;

/**
 * 播放器常量：播放模式、播放状态、进度拖动阶段
 */
public class PlayerConstants {

    /**
     * 播放模式：普通、列表内、小窗（拖动）、全屏、竖屏全屏
     */
    public enum PlayMode {
        NORMAL, INLIST, MOVE, FULLSCREEN, VERTICAL
    }

    /**
     * 播放状态
     */
    public enum PlayState {
        PLAY, PAUSE
    }

    /**
     * 进度拖动阶段：开始、拖动中、结束
     */
    public enum PlayItem {
        START, STOP, DOING
    }
}
