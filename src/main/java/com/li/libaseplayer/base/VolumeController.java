/*
 * Keeps the app's mute state and drives volume through two levers: the system music-stream volume
 * via AudioManager and the gain of the primary player. The single instance is created on the first
 * getInstance call, which also caches the stream's maximum. Muting sets player gain to zero and
 * leaves the system volume alone, while setting a volume restores full gain. So the muted flag
 * follows whichever lever moved last.
 */
package com.li.libaseplayer.base;

import android.content.Context;
import android.media.AudioManager;

import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.sdk.app.BaseApplication;

/**
 * 音量控制类
 */
public class VolumeController {
    private static VolumeController instance = null;

    private int maxVolume;
    private AudioManager audioManager;
    private boolean muted = false;
    /**
     * When set, unmuting keeps the player silent and leaves muted true.
     */
    private boolean volumeLocked = false;

    private VolumeController() {

    }

    public static VolumeController getInstance() {
        if (instance == null) {
            instance = new VolumeController();
            instance.audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            instance.maxVolume = instance.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return instance;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    /**
     * 获取当前音量
     */
    public int getVolume() {
        // Reading the volume also refreshes muted, which is true exactly when the stream is at 0.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        return volume;
    }

    public void setVolume(int volume) {
        setVolumeShowingUi(volume, false);
    }

    public void setVolumeShowingUi(int volume, boolean toggleMute) {
        // Full player gain comes first, so a volume set here is heard even after a gain-only mute.
        PlayerProvider.getPrimaryPlayer().setVolume(1.0f, 1.0f);
        if (volume == 0) {
            muted = true;
        } else {
            muted = false;
        }
        if (toggleMute) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public void adjustMute(boolean mute, boolean showUi) {
        if (!mute) {
            if (volumeLocked) {
                muted = true;
                PlayerProvider.getPrimaryPlayer().setVolume(0f, 0f);
                return;
            }
             //如果当前音量为0，则回到1/3音量
            if (getVolume() == 0 && showUi) {
                // Integer third of the maximum: a maximum of 15 gives 5. Without showUi a zero
                // system volume is kept, so full gain still plays silence.
                setVolumeShowingUi((int)(1f*getMaxVolume()/3), true);
            }
            PlayerProvider.getPrimaryPlayer().setVolume(1.0f, 1.0f);
        } else {
            muted = true;
            PlayerProvider.getPrimaryPlayer().setVolume(0f, 0f);
        }
    }


    public void toggleMute(boolean showUi) {
        adjustMute(!muted, showUi);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isVolumeLocked() {
        return volumeLocked;
    }

    public void setVolumeLocked(boolean volumeLocked) {
        this.volumeLocked = volumeLocked;
    }
}
