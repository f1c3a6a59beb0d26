/*
 * Plays one video from the PlayData in the launch extras, either in landscape full screen or in
 * the vertical mode of the list-play base class. Completion, error, resume-play and back all close
 * the screen. Every touch goes through trackTouch, which shrinks and moves the whole window as the
 * user drags down in vertical mode; on release the window either springs back or slides off the
 * bottom. Closing in vertical mode takes two passes through handleBack: the first starts a
 * slide-out, whose end clears inVerticalMode and calls onCompleted, so the second pass sets
 * RESULT_OK and finishes.
 */
package com.mobile.videonews.li.video.act.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.swipbackhelper.c_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.MediaPlayerView;

public class VideoPlayerAty extends ListPlayAty {

	private int screenType;

	private PlayData playData;

	/**
	 * Width and height of the player view, recorded when handleBack starts the vertical slide-out;
	 * only handleBack writes savedWidth and savedHeight.
	 */
	int savedWidth;

	int savedHeight;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c_2.b(this).c(false);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {
		// Without extras nothing is set up and playData stays null.
		if (getIntent().getExtras() == null) {
			return;
		}
		// A missing extra defaults to 1, which takes the non-landscape path below.
		screenType = getIntent().getExtras().getInt("screenType", 1);
		playData = (PlayData) getIntent().getExtras().getSerializable("melsaNor");
		initViews();
		setAutoPlayNext(false);
		playData.setSourceId("0");
		onVideoSelected(playData, -1);
		if (screenType == 0) {
			// screenType 0 plays in landscape
			enterFullScreen();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Any screenType other than 0 keeps the current orientation and calls onPrepared at
			// once.
			onPrepared();
		}
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setStatusBarMode(this, true, false);
		super.resumeWork();

	}

	@Override
	public void pauseWork() {
		super.pauseWork();
	}

	@Override
	public void stopWork() {

	}

	@Override
	public void startWork() {

	}

	@Override
	public void destroyWork() {
		super.destroyWork();
	}

	@Override
	public void onStop3() {
		// Stop, restart, resume-play, error and completion all reach handleBack, so each of them
		// closes the screen.
		onCompleted();
	}



	@Override
	public void restartWork() {
		onCompleted();

	}


	@Override
	public void onResumePlay() {
		handleBack();
	}

	@Override
	public void onError() {
		handleBack();
	}

	@Override
	public void handleBack() {
		// If a MediaPlayerView had overlays open, closing them uses up the back action and the
		// screen stays.
		if (playerView instanceof MediaPlayerView
				&& ((MediaPlayerView) playerView).closeOverlaysIfShown()) {
			return;
		}

		// The first pass in vertical mode hides the share container and slides the whole window
		// from y 0 to the screen height. The animation end clears inVerticalMode and calls
		// onCompleted, which comes back here and takes the else branch.
		if (inVerticalMode) {
			((LiMediaPlayerView) playerView).setLiPlayShareFinishContainer(false);
			savedWidth = playerView.getWidth();
			savedHeight = playerView.getHeight();
			animateToPosition(getWindow().getDecorView(), 0f,
					ScreenUtils.getScreenHeight(), 0f, true, playerView);
		} else {
			setResult(Activity.RESULT_OK);
			// This calls super.onCompleted directly, because this class's onCompleted would lead
			// straight back into handleBack.
			super.onCompleted();

			VideoPlayerAty.this.finish();
			// Passing 0, 0 finishes with no exit animation.
			VideoPlayerAty.this.overridePendingTransition(0, 0);
		}

	}

	/**
	 * One video only: the player must not go on to a next one.
	 */
	private void setAutoPlayNext(boolean autoPlayNext) {
		// Only a MediaPlayerView takes the flag; other player types are left unchanged.
		if (playerView instanceof MediaPlayerView) {
			((MediaPlayerView) playerView).setForceNext(autoPlayNext);
		}
	}

	@Override
	public void onSeek(int pos) {

	}



	@Override
	public void onCompleted() {
		handleBack();
	}

	@Override
	protected RelativeLayout getRootContainer() {
		return (RelativeLayout) findViewById(R.id.rl_activity_vertical_video);
	}



	@Override
	public int getLayoutId() {
		return R.layout.activity_vertical_video_player;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch is tracked against the window's decor view before normal dispatch, so a drag
		// moves the whole screen.
		trackTouch(ev, getWindow().getDecorView());
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void trackTouch(MotionEvent ev, final View target) {
		if (target == null)
			return;
		// The decor view is normally not a LiMediaPlayerView, so the activity's playerView
		// receives the player calls.
		final LiMediaPlayerView player = (target instanceof LiMediaPlayerView) ? (LiMediaPlayerView) target
				: (LiMediaPlayerView) playerView;
		if (player == null)
			return;
		// skipPlayNext runs on every touch event, before any check of mode or action.
		player.skipPlayNext();
		// The code below reads deltaX and deltaY only after superDispatchTouch has handled this
		// event, so this call must come first.
		superDispatchTouch(ev, target);
		//处理在滑动坐标时分享容器的变化
		if(ev.getAction() == MotionEvent.ACTION_MOVE && player.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL) && player.startShareGuide()){
			//滑动时设置分享引导内容不可见
			player.setLiPlayShareFinishContainer(false);
			// An upward drag resets the view. A downward drag shrinks it by deltaY over the screen
			// height and moves it to (deltaX, deltaY).
			if (deltaY < 0) {
				target.setScaleX(1f);
				target.setScaleY(1f);
				target.setY(0);
				target.setX(0);
			} else {
				target.setScaleX(1f - deltaY / ScreenUtils.getScreenHeight());
				target.setScaleY(1f - deltaY / ScreenUtils.getScreenHeight());
				target.setY(deltaY);
				target.setX(deltaX);
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP && player.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL)&& player.startShareGuide()) {
			player.setChangeToClose(false);
			// On release, an upward drag shows the share container and resets the view. Otherwise
			// a view above the threshold springs back to 0 and one below it slides off and closes.
			// The threshold is at most an eighth of the screen height and gets smaller as the drag
			// grows. On a 1600 px screen it is at most 200 px, so a view left at y 400 closes.
			if (deltaY < 0) {
				player.setLiPlayShareFinishContainer(true);
				target.setScaleX(1f);
				target.setScaleY(1f);
				target.setY(0f);
				target.setX(0f);
			} else if (target.getY() < ScreenUtils.getScreenHeight() / 8 * (1-deltaY / ScreenUtils.getScreenHeight())) {
				//弹回动画结束后设置分享容器可见
				player.setCloseTag(false);
				animateToPosition(target, deltaY, 0f, deltaX, false, player);
			} else {
				player.setCloseTag(true);
				animateToPosition(target, deltaY, ScreenUtils.getScreenHeight(), deltaX, true, player);
			}

		}

	}


	/**
	 * slideAnimator drives y and scale; horizontalAnimator brings x back to 0. At most one of each
	 * is kept.
	 */
	private ValueAnimator slideAnimator;
	private ValueAnimator horizontalAnimator;

	private void animateToPosition(final View target, final float from, final float to,final float startX, final boolean close,
								   final BaseLiMediaPlayerView player) {
		// Cancelling a running animator fires its onAnimationCancel, which sets its end state. For
		// a closing slide it also calls onCompleted, and all of this happens before the new
		// animation starts.
		if (slideAnimator != null) {
			slideAnimator.cancel();
			slideAnimator = null;
		}
		if (horizontalAnimator != null) {
			horizontalAnimator.cancel();
			horizontalAnimator = null;
		}
		slideAnimator = ObjectAnimator.ofFloat(from, to);
		slideAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float currentY = (float) animation.getAnimatedValue();
						// Scale follows y: on a 2000 px screen, currentY 500 gives a scale of
						// 0.75.
						target.setScaleX(1f - currentY / ScreenUtils.getScreenHeight());
						target.setScaleY(1f - currentY / ScreenUtils.getScreenHeight());
						// The mask fades only on a slide to the bottom: going from 0 to 2000,
						// currentY 500 gives an alpha of 0.75.
						if (to == ScreenUtils.getScreenHeight()) {
							maskView.setAlpha(1 - (currentY - from)
									/ (to - from));
						}
						target.setY(currentY);

					}
				});

		slideAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				target.setY(to);
				target.setScaleY(1f);
				target.setScaleX(1f);
				if (close) {
					// inVerticalMode is cleared before onCompleted so that handleBack finishes the
					// activity instead of starting another slide.
					inVerticalMode = false;
					onCompleted();
				}else{
					//弹回状态，显示关闭按钮
					((LiMediaPlayerView)player).setLiPlayShareFinishContainer(true
					);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancel sets the same end state as a normal end, so a cancelled close still
				// closes.
				target.setY(to);
				target.setScaleY(1f);
				target.setScaleX(1f);
				if (close) {
					inVerticalMode = false;
					onCompleted();
				}else{
					//弹回状态，显示关闭按钮
					((LiMediaPlayerView)player).setLiPlayShareFinishContainer(true
					);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		slideAnimator.setDuration(300);
		slideAnimator.start();
		/***竖屏向下滑动时左右偏移的处理*/
		if(to!=ScreenUtils.getScreenHeight()){
			horizontalAnimator = ObjectAnimator.ofFloat(startX, 0f);
			horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float currentX = (float) animation.getAnimatedValue();
					target.setX(currentX);
				}
			});
			horizontalAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// x is set to 0 on both end and cancel, so an interrupted return still ends at
					// the left edge.
					target.setX(0);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					target.setX(0);

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			horizontalAnimator.setDuration(300);
			horizontalAnimator.start();
		}

	}

}
