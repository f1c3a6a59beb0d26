/*
 * Base player view that manages the controls around a PlayerEngine: top bar, bottom control bar,
 * thin progress bar, logo, loading animation and the no-network panel. onPlayStart and onPlayEnd
 * start and stop a repeating one-second Timer, keep or release the screen, and report to the
 * PlayCallback listener. Control visibility depends on screenMode: full-screen and vertical modes
 * also switch the system bars, and a delayed task hides the controls after three seconds. The
 * protected views, uiHandler and mediaPlayer are never assigned in this class, yet many methods
 * dereference them without null checks, so they must be set before those methods run.
 */
package com.mobile.videonews.li.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.config.ConfigManager;
import com.mobile.videonews.li.video.util.ActivityResultHandler;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.player.model.VideoPlayModel;

import java.util.Timer;

public class BaseLiMediaPlayerView extends RelativeLayout implements
		PlayerControls, ActivityResultHandler.PlayerEventListener {

	/**
	 * Listener with empty callbacks, so an anonymous or derived listener can override only the
	 * callbacks it needs.
	 */
	public static class EmptyAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Delay in milliseconds before the hide task posted by scheduleHideControls runs.
	 */
	private final int hideDelayMillis = 3000;
	protected PlayerEngine mediaPlayer;
	protected AnimationDrawable loadingAnim;
	protected ImageView loadingImage;
	/**
	 * Built with the Looper of the thread that constructs the view; its messages go to a
	 * HandlerMessageCallback holding this view.
	 */
	Handler messageHandler = new Handler(new HandlerMessageCallback(
			this));
	protected Handler uiHandler;
	protected Timer progressTimer;
	protected LiPlayControlContainer.PlayMode screenMode = LiPlayControlContainer.PlayMode.NORMAL;
	protected ProgressBar progressBar;
	/**
	 * Total length used for time and percentage; it starts at -1.
	 */
	protected int duration = -1;
	protected String refer;
	private Runnable hideControlsTask = new HideControlsTask(this);
	protected LiPlayControlContainer controlContainer;
	protected LiPlayTopContainer topContainer;
	protected LiPlayShareContainer shareContainer;
	protected LiPlayShareFinishContainer shareFinishContainer;
	protected LiPlayNoNetContainer noNetContainer;
	protected ImageView logoView;
	protected View overlayView;
	protected boolean showLogo = false;
	protected VideoPlayModel playInfo;
	protected View loadingContainer;
	/**
	 * Last position read from the player by onPlayTick or refreshProgress.
	 */
	protected int currentPosition;
	protected PlayCallback playerListener;
	public boolean skipHideAnim = false;
	protected boolean pendingFlag = false;
	protected boolean startFinishAnim = true;
	/**
	 * Set the first time onNearEnd fires so the callback is not repeated; nothing in this class
	 * clears it.
	 */
	protected boolean nearEndNotified;

	public BaseLiMediaPlayerView(Context context) {
		super(context);
	}

	public BaseLiMediaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLiMediaPlayerView(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
	}

	/**
	 * 按偏好清晰度查找，找不到时逐级降低清晰度
	 */
	protected int getPreferredDefinitionIndex() {
		// The preference comes from ConfigManager; 0 asks for the highest level and 3 for the
		// lowest.
		int deft = ConfigManager.getInstance().getVideoDefinition();
		int pos = 0;
		// Only a list with two or more entries is searched; with null, a single entry or an
		// unknown preference the result is 0.
		if (playInfo.getVideoInfos() != null && playInfo.getVideoInfos().size() > 1) {
			// Cases fall through on purpose: each searches for its own tag and, if none matches,
			// drops to the next lower level. Example: preference 1 with tags [ld, sd] finds no hd,
			// falls to case 2 and returns 1, the index of sd.
			switch (deft) {
			case 0:

				for (int i = 0; i < playInfo.getVideoInfos().size(); i++) {
					// Level 0 accepts either fhd or src, whichever appears first in the list.
					if (playInfo.getVideoInfos().get(i).getTag().equals("fhd")
							|| playInfo.getVideoInfos().get(i).getTag().equals("src")) {
						pos = i;
						return pos;
					}
				}
				deft = 1;
			case 1:
				for (int i = 0; i < playInfo.getVideoInfos().size(); i++) {
					if (playInfo.getVideoInfos().get(i).getTag().equals("hd")) {
						pos = i;
						return pos;
					}
				}
				deft = 2;
			case 2:
				for (int i = 0; i < playInfo.getVideoInfos().size(); i++) {
					if (playInfo.getVideoInfos().get(i).getTag().equals("sd")) {
						pos = i;
						return pos;
					}
				}

				deft = 3;
			case 3:
				for (int i = 0; i < playInfo.getVideoInfos().size(); i++) {
					if (playInfo.getVideoInfos().get(i).getTag().equals("ld")) {
						pos = i;
						return pos;
					}
				}

				// When no known tag exists at or below the preferred level, the last entry is
				// chosen.
				pos = playInfo.getVideoInfos().size() - 1;
				break;

			default:
				break;
			}
		}

		return pos;
	}

	public void scheduleHideControls() {

		// Removing any pending copy first restarts the three-second countdown instead of queueing
		// a second hide.
		uiHandler.removeCallbacks(hideControlsTask);
		uiHandler.postDelayed(hideControlsTask, hideDelayMillis);
	}

	public void cancelHideControls() {

		uiHandler.removeCallbacks(hideControlsTask);
	}

	public void setControlsVisible(boolean visible) {

		if (visible) {
			overlayView.setVisibility(View.VISIBLE);
			// Only full-screen and vertical modes inside an Activity change the system bars;
			// inline players leave the status and navigation bars alone.
			if (getContext() instanceof Activity
					&& (screenMode.equals(LiPlayControlContainer.PlayMode.FULLSCREEN) || screenMode
							.equals(LiPlayControlContainer.PlayMode.VERTICAL))) {
				setSystemUi(true);
			}
			setTopBarVisible(true);
			setBottomBarVisible(true);
		} else {
			overlayView.setVisibility(View.GONE);
			if (getContext() instanceof Activity
					&& (screenMode.equals(LiPlayControlContainer.PlayMode.FULLSCREEN) || screenMode
							.equals(LiPlayControlContainer.PlayMode.VERTICAL))) {
				setSystemUi(false);
			}
			setTopBarVisible(false);
			setBottomBarVisible(false);
		}
	}

	public void setTopBarVisible(boolean visible) {

		// The top bar can be shown only in full-screen or vertical mode; any other mode, like a
		// hide request, takes the exit branch.
		if ((screenMode.equals(LiPlayControlContainer.PlayMode.FULLSCREEN)
				|| screenMode.equals(LiPlayControlContainer.PlayMode.VERTICAL)) && visible) {
			cancelHideControls();
			// The listener call and enter animation run only when the bar is not yet visible, so
			// repeated show calls do not restart the animation.
			if (topContainer.getVisibility() != View.VISIBLE) {
				if (playerListener != null) {
					playerListener.onControlVisibilityChanged(View.VISIBLE);
				}
				topContainer.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_enter_from_top);
				anim.setAnimationListener(new TopEnterAnimListener(this));
				topContainer.startAnimation(anim);
			}
		} else {
			// The exit animation runs only if the bar is currently visible.
			if (topContainer.getVisibility() == View.VISIBLE) {
				if (playerListener != null) {
					playerListener.onControlVisibilityChanged(View.GONE);
				}
				topContainer.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_exit_from_top);
				anim.setAnimationListener(new TopExitAnimListener(this));
				topContainer.startAnimation(anim);
			}
			// onHide is called on every hide path, even when the bar was already hidden.
			topContainer.onHide();
		}

	}

	public void setBottomBarVisible(boolean visible) {

		// Any pending auto-hide is cancelled here; it is posted again only when the bar is already
		// showing.
		cancelHideControls();
		// MOVE mode never shows the bottom bar.
		if (screenMode.equals(LiPlayControlContainer.PlayMode.MOVE)) {
			visible = false;
		}
		// With showLogo set, full-screen mode shows the logo in place of the bottom bar, which is
		// then forced hidden; other modes hide the logo.
		if (showLogo) {
			if (screenMode.equals(LiPlayControlContainer.PlayMode.FULLSCREEN)) {
				if (visible) {
					logoView.setVisibility(View.VISIBLE);
				} else {
					logoView.setVisibility(View.INVISIBLE);
				}
				visible = false;
			} else {
				logoView.setVisibility(View.INVISIBLE);
			}
		}
		if (visible) {
			if (!controlContainer.isShowing()) {
				if (playerListener != null) {
					playerListener.onControlVisibilityChanged(View.VISIBLE);
				}
				controlContainer.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_enter_from_bottom);
				anim.setAnimationListener(new BottomEnterAnimListener(this));
				controlContainer.startAnimation(anim);
			} else {
				// The bar is already up, so the auto-hide countdown restarts and the thin progress
				// bar stays hidden under the controls.
				scheduleHideControls();
				setProgressVisible(false);
			}
		} else {
			if (controlContainer.isShowing()) {
				if (playerListener != null) {
					playerListener.onControlVisibilityChanged(View.GONE);
				}
				controlContainer.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(getContext(),
						R.anim.anim_exit_from_bottom);
				anim.setAnimationListener(new BottomExitAnimListener(this));
				// skipHideAnim hides the container at once; the exit animation is built but never
				// started on this path.
				if (skipHideAnim) {
					controlContainer.setHidden(true);
				} else {
					controlContainer.startAnimation(anim);
				}
			} else {
				// When the bar is already hidden, the thin progress bar takes its place.
				setProgressVisible(true);
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		// The thin progress bar stays invisible whenever showLogo is set, whatever is requested.
		if (visible && !showLogo) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void showNoNetView() {
		noNetContainer.setVisibility(View.VISIBLE);
	}

	public void setStartFinishAnim(boolean startFinishAnim) {
		this.startFinishAnim = startFinishAnim;
	}

	/**
	 * 播放状态
	 */
	public int getPlayStatus() {
		// -1 means no player is attached.
		return mediaPlayer != null ? mediaPlayer.getPlayStatus() : -1;
	}

	protected void onPlayTick() {
		if (mediaPlayer.isPlaying()) {
			currentPosition = mediaPlayer.getCurrentPosition();
			controlContainer.updateTime(currentPosition, duration);

			// The float cast avoids integer division, which would give 0 until the very end.
			// Example: position 8100 of duration 10000 gives 0.81, so onNearEnd fires once.
			if (currentPosition / (float) duration > 0.8 && !nearEndNotified) {
				nearEndNotified = true;
				if (playerListener != null) {
					playerListener.onNearEnd();
				}
			}
		}
	}

	protected void refreshProgress() {
		// A duration of 0 is skipped to avoid dividing by zero in the percentage below.
		if (mediaPlayer.isPlaying() && duration != 0) {
			currentPosition = mediaPlayer.getCurrentPosition();
			int bufferProgress = mediaPlayer.getBufferPercentage();
			// Integer percentage: position 4500 of duration 9000 gives 50.
			int progress = currentPosition * 100 / duration;
			controlContainer.updateProgress(progress, bufferProgress);
			progressBar.setProgress(progress);
			progressBar.setSecondaryProgress(bufferProgress);
		}
	}

	protected void startProgressTimer() {
		// Stopping the old timer first keeps at most one running. A cancelled Timer cannot take
		// new tasks, so a new one is built each time; its task runs at once and then every 1000
		// ms.
		stopProgressTimer();
		progressTimer = new Timer();
		// 更新进度
		progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
	}

	protected void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The progress timer stopped on detach runs again when the view comes back during playback.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			startProgressTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping the timer here ends its background thread while the view is off screen.
		stopProgressTimer();
	}

	protected void setSystemUi(boolean visible) {
		// The immersive flags need API 19, so older devices keep their current system bars.
		if (Build.VERSION.SDK_INT >= 19
				&& getContext() instanceof Activity) {
			if (visible) {
				((Activity) getContext()).getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_VISIBLE);
			} else {
				((Activity) getContext()).getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		}
	}

	@Override
	public void onShareSuccess() {

		// Each share result hides the system bars again before its toast; fail and error show the
		// same message.
		setSystemUi(false);

		ImageUtils.showToast(R.string.share_success);
	}

	@Override
	public void onShareFail() {

		setSystemUi(false);

		ImageUtils.showToast(R.string.share_fail);
	}

	@Override
	public void onShareError() {

		setSystemUi(false);

		ImageUtils.showToast(R.string.share_fail);
	}

	@Override
	public void onPlayStart() {

		// The screen is kept on for the length of playback and released again in onPlayEnd.
		ScreenAwakeUtils.keepScreenOn(getContext());

		controlContainer.setPlayState(LiPlayControlContainer.PlayState.PLAY);

		// The progress timer runs only while playing; onPlayEnd and detaching stop it.
		startProgressTimer();

	}

	@Override
	public void onPlayEnd() {
		if (playerListener != null) {
			playerListener.onPlayStop();
		}
		ScreenAwakeUtils.releaseScreenOn(getContext());

		stopProgressTimer();

		controlContainer.setPlayState(LiPlayControlContainer.PlayState.PAUSE);

		// The play_end event is skipped when the player, play info or current video is missing.
		// The position is logged in whole seconds, e.g. 65400 ms becomes "65".
		if (mediaPlayer != null && playInfo != null
				&& playInfo.getCurrentVideo() != null) {

			BehaviorLogger.logEvent(playInfo.getPageId(), playInfo.getModuleId(), playInfo.getSourceId(), "play_end",
					"" + mediaPlayer.getCurrentPosition() / 1000, playInfo.getCurrentVideo().getTag(), playInfo.getContId(),
					playInfo.getCurrentVideo().getVideoId(), refer,
					playInfo.getCurrentVideo().getUrl());
		}
	}

	@Override
	public void setLoadingVisible(Boolean isLoading) {
		// A running animation is stopped first so both branches start from a stopped state.
		if (loadingAnim != null && loadingAnim.isRunning()) {
			loadingAnim.stop();
		}
		if (isLoading) {
			loadingContainer.setVisibility(VISIBLE);
			loadingAnim.start();
			loadingContainer.setBackgroundResource(android.R.color.transparent);
		} else {
			// Hiding stops the animation, rewinds it to its first frame and sets it as the
			// background again, so the next show starts from the beginning.
			loadingContainer.setVisibility(GONE);
			loadingImage.setBackground(null);
			loadingAnim.stop();
			loadingAnim.selectDrawable(0);
			loadingImage.setBackground(loadingAnim);
		}
	}
}
