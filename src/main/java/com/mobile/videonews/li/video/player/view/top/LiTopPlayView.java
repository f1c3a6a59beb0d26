/*
 * Hosts a SuperTopVideoView as a full-size, centered TextureView and passes its rendering surface
 * to the secondary player from PlayerProvider. When the texture becomes available, a Surface is
 * wrapped around it and, if the player surface is enabled, handed to that player. When the texture
 * is destroyed, the player's surface is cleared and the Surface is released. startPlayback reads
 * the primary player's state, pauses or stops that player, and then writes a play state back to
 * it. The playing flag keeps startPlayback from running again until stopPlayback clears it.
 */
package com.mobile.videonews.li.video.player.view.top;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.player.util.PlayerProvider;

/**
 * 顶部播放view
 */
public class LiTopPlayView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /**
     * Set by startPlayback and cleared by stopPlayback; it blocks repeat startPlayback calls and
     * picks the branch in updatePlayState.
     */
    private boolean playing;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null before onSurfaceTextureAvailable and
     * again after onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private SuperTopVideoView videoView;
    /**
     * While false, the surface is still created and released but is never passed to the secondary
     * player, and startPlayback does nothing.
     */
    private boolean playerSurfaceEnabled = false;
    /**
     * Decides in updatePlayState whether the primary player is stopped or paused.
     */
    private boolean live = false;
    /**
     * Primary player's play state as read by the last startPlayback that ran.
     */
    private int destroyStatus = 0;

    public LiTopPlayView(Context context) {
        super(context);
        initView();
    }

    public LiTopPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiTopPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void reattachVideoView() {
        // A view can have only one parent, so it is detached from its current parent before being
        // added back here.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.addRule(CENTER_IN_PARENT);
        addView(videoView, p);
    }

    private void initView() {
        videoView = new SuperTopVideoView(getContext());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p.addRule(CENTER_IN_PARENT);
        super.addView(videoView, p);
        // Registering here ties the surface lifecycle callbacks below to this view.
        videoView.setSurfaceTextureListener(this);
    }

    public void setmRotation(int mRotation) {
        videoView.setmRotation(mRotation);
    }

    public int getDestroyStatus() {
        return destroyStatus;
    }

    public void startPlayback() {
        if (playerSurfaceEnabled && !playing) {
            playing = true;
            // Both reads happen before updatePlayState changes the primary player, so
            // destroyStatus keeps the state from before the switch.
            destroyStatus = PlayerProvider.getPrimaryPlayer().getPlayState();
            updatePlayState(PlayerProvider.getPrimaryPlayer().getPlayState());
        }
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setPlayerSurface(boolean enabled) {
        playerSurfaceEnabled = enabled;
        if (playerSurfaceEnabled) {
            // If this runs before the texture is available, surface is still null and null is what
            // the player gets; onSurfaceTextureAvailable hands over the real Surface later.
            PlayerProvider.getSecondaryPlayer().setSurface(surface);
        }
    }

    public void setVideoSize(int width, int height) {
        videoView.setVideoSize(width, height);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void updatePlayState(int playState) {
        if (live) {
            // The state is read before stop() so the check below sees the value from before
            // stopping; any nonzero prior state is overwritten with 3.
            int playStatus = PlayerProvider.getPrimaryPlayer().getPlayState();
            PlayerProvider.getPrimaryPlayer().stop();
            if (playStatus != 0) {
                PlayerProvider.getPrimaryPlayer().setPlayState(3);
            }
        } else {
            PlayerProvider.getPrimaryPlayer().pause();
            // startPlayback sets playing before calling here, so on that path a state of 3 is kept
            // and any other value becomes 4, e.g. 5 on entry is written as 4.
            if (playing) {
                if (playState == 3) {
                    PlayerProvider.getPrimaryPlayer().setPlayState(playState);
                } else {
                    PlayerProvider.getPrimaryPlayer().setPlayState(4);
                }
            } else {
                if (playState == 4) {
                    PlayerProvider.getPrimaryPlayer().setPlayState(playState);
                } else {
                    PlayerProvider.getPrimaryPlayer().setPlayState(3);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is made for each SurfaceTexture; the previous one was released in
        // onSurfaceTextureDestroyed.
        this.surface = new Surface(surface);
        if (playerSurfaceEnabled) {
            PlayerProvider.getSecondaryPlayer().setSurface(this.surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached from the Surface before that Surface is released.
        if (playerSurfaceEnabled) {
            PlayerProvider.getSecondaryPlayer().setSurface((Surface) null);
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // Returning true tells TextureView to release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


}
