/*
 * Hosts a SuperVideoView and hands its drawing surface to the shared PlayerManager. When the
 * texture becomes available it is wrapped in a Surface, which goes to the manager only while
 * attachSurface is set; setPlayerSurface(true) covers a texture that arrived earlier.
 * resumePlayback acts once per start, gated by attachSurface and playStarted: it records the
 * manager's status in destroyStatus, then pauses or stops the player and sets a new status.
 * stopPlayback clears playStarted so the next resumePlayback acts again.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LiPlayView extends RelativeLayout implements
		TextureView.SurfaceTextureListener {

	private boolean playStarted;
	private Surface surface;
	private boolean attachSurface = false;
	private boolean isLive = false;
	private int destroyStatus = 0;

	public LiPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	public LiPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	public LiPlayView(Context context) {
		super(context);
		initVideoView();
	}

	public void setLive(boolean live) {
		isLive = live;
	}

	/**
	 * The view must leave its current parent first, since addView throws for a child that already
	 * has one; it is then re-added full size and centered.
	 */
	public void attachVideoView() {
		if (videoView.getParent() != null) {
			((ViewGroup) videoView.getParent()).removeView(videoView);
		}
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(videoView, params);
	}

	private SuperVideoView videoView;

	private void initVideoView() {
		videoView = new SuperVideoView(getContext());
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		super.addView(videoView, params);
		// Registering this view as the listener routes texture lifecycle events into the Surface
		// handling below.
		videoView.setSurfaceTextureListener(this);
	}

	public void setmRotation(int rotate) {
		videoView.setmRotation(rotate);
		// A layout pass is requested so the new rotation takes effect.
		requestLayout();
	}

	public int getDestroyStatus() {
		return destroyStatus;
	}

	public void setDestroyStatus(int destroyStatus) {
		this.destroyStatus = destroyStatus;
	}

	public void resumePlayback() {
		if (attachSurface && !playStarted) {
			playStarted = true;
			// The manager's status is recorded before updatePlayerState changes it.
			destroyStatus = PlayerManager.getInstance().getPlayStatus();
			updatePlayerState(PlayerManager.getInstance().getPlayStatus());
		}
	}

	public void stopPlayback() {
		playStarted = false;
	}

	public void setPlayerSurface(boolean attachSurface) {
		this.attachSurface = attachSurface;
		if (this.attachSurface) {
			// The surface may still be null if the texture has not been created yet;
			// onSurfaceTextureAvailable passes it on later.
			PlayerManager.getInstance().setSurface(surface);
		}
	}

	public void setVideoSize(int width, int height) {
		videoView.setVideoSize(width, height);
	}

	public boolean isPlayStarted() {
		return playStarted;
	}

	private void updatePlayerState(int status) {
		// Live streams are stopped rather than paused; the status becomes 3 unless the manager
		// reported 0 before the stop.
		if (isLive) {
			int playerStatus = PlayerManager.getInstance().getPlayStatus();
			PlayerManager.getInstance().stop();
			if (playerStatus != 0) {
				PlayerManager.getInstance().setPlayStatus(3);
			}
		} else {
			// On-demand playback is paused. With playStarted, status 3 is kept and any other
			// becomes 4; without it, 4 is kept and any other becomes 3. From resumePlayback
			// playStarted is already true, so the first branch is taken.
			PlayerManager.getInstance().pause();
			if (playStarted) {
				if (status == 3) {
					PlayerManager.getInstance().setPlayStatus(status);

				} else {
					PlayerManager.getInstance().setPlayStatus(4);

				}
			} else {
				if (status == 4) {
					PlayerManager.getInstance().setPlayStatus(status);
				} else {
					PlayerManager.getInstance().setPlayStatus(3);
				}
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Each new texture gets its own Surface, which is released in onSurfaceTextureDestroyed.
		this.surface = new Surface(surface);
		if (attachSurface) {
			PlayerManager.getInstance().setSurface(this.surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The manager's surface is cleared before the Surface is released, so the player holds no
		// reference to a released surface.
		if (attachSurface) {
			PlayerManager.getInstance().setSurface((Surface) null);
		}
		if (this.surface != null) {
			this.surface.release();
		}
		this.surface = null;
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
