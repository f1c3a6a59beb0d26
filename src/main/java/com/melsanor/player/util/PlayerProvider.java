package com.melsanor.player.util;

import com.melsanor.player.PrimaryPlayer;
import com.melsanor.player.SecondaryPlayer;
import com.melsanor.player.control.MediaPlayerController;

/**
 * Hands out the two shared players as MediaPlayerController, so callers need not name the concrete
 * player classes.
 */
public class PlayerProvider {

    private static final PlayerProvider instance = new PlayerProvider();

    /**
     * Whether the secondary (top) player is showing its video in window mode.
     */
    private boolean inWindow;

    public static PlayerProvider getInstance() {
        return instance;
    }

    public void setInWindow(boolean inWindow) {
        this.inWindow = inWindow;
    }

    /**
     * @return true while either shared player is playing
     */
    public boolean isPlaying() {
        return getPrimaryPlayer().isPlaying() || getSecondaryPlayer().isPlaying();
    }

    /**
     * 获取主播放器实例
     * @return 主播放器
     */
    public static MediaPlayerController getPrimaryPlayer() {
        return PrimaryPlayer.getInstance();
    }

    /**
     * 获取副播放器实例
     * @return 副播放器
     */
    public static MediaPlayerController getSecondaryPlayer() {
        return SecondaryPlayer.getInstance();
    }
}
