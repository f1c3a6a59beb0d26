/*
 * Activity base that owns one BaseLiMediaPlayerView and moves it between containers as the play
 * mode changes. onLayoutChanged places it in a given container in INLIST mode, onPrepared lifts it
 * into rootLayout over a dimming mask in VERTICAL mode, and onRotatedToLandscape puts it in
 * rootLayout in FULLSCREEN mode. onCompleted detaches it and returns it to INLIST. onLockChanged
 * decides whether OrientationHelper listens for rotation, and playHistory.handleClose results are
 * kept in progressRestored. Volume key releases are broadcast locally so the attached player
 * resets its controls.
 */
package com.li.libaseplayer.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.libaseplayer.R;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * 播放页面的基础类，主要是负责播放器控制类相关的工作
 */
public abstract class BaseListPlayAty extends BaseFragmentActivity implements
        PlayCloseHelper.PlayCloseCallback,
        PlayerEventListener, PlayerCallback {
    /**
     * Created by the subclass in initViews; nearly every method here returns early or skips its
     * work when it is null.
     */
    protected BaseLiMediaPlayerView playerView;
    protected OrientationHelper orientationHelper;
    protected RelativeLayout rootLayout;
    protected FrameLayout contentLayout;
    protected View maskView;
    /**
     * Set to -1 by onCompleted; not otherwise assigned in this class.
     */
    protected int currentIndex;
    /**
     * Raw screen coordinates from trackTouch: the down point, the latest move point and their
     * difference.
     */
    protected float downX;
    protected float downY;
    protected float currentX;
    protected float currentY;
    protected float deltaX;
    protected float deltaY;
    /**
     * Written by onFullscreenChanged and cleared by onCompleted.
     */
    protected boolean fullscreenLocked;
    /**
     * True only from onPrepared until the next onLayoutChanged, onRotatedToLandscape or
     * onCompleted.
     */
    protected boolean inVerticalMode;
    /**
     * Set by onMuteChanged or setPausedByUser; while true, resumeWork does nothing.
     */
    protected boolean pausedByUser;
    protected PlayCloseHelper playHistory;
    /**
     * Last result of playHistory.handleClose, from resumeWork, onMuteChanged or
     * onFullscreenChanged2.
     */
    protected boolean progressRestored;

    protected abstract RelativeLayout getRootContainer();

    /**
     * When false, onLockChanged never starts orientation listening.
     */
    private boolean swipeEnabled = true;

    /**
     * @return 播放器已添加到布局且已准备好时返回true
     */
    public boolean isPlayerPrepared() {
        return playerView != null && playerView.getParent() != null
                && playerView.isPrepared();
    }

    /**
     * isTouchOnPlayer delegates here, so it stays false unless a subclass overrides this.
     */
    public boolean isInterceptPoint(float x, float y) {
        return false;
    }

    /**
     * Returning true makes handleBack stop before any orientation or close handling.
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    protected void initViews() {
        // Both layouts exist only when the subclass supplies a root container; without them
        // onPrepared and onRotatedToLandscape return early. contentLayout is added first, so
        // rootLayout draws above it.
        if (getRootContainer() != null) {
            contentLayout = new FrameLayout(this);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.setId(R.id.common_detail_content);
            getRootContainer().addView(contentLayout);

            rootLayout = new RelativeLayout(this);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            getRootContainer().addView(rootLayout);
        }

        maskView = new View(this);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Semi-transparent black backdrop that onPrepared places under the player.
        maskView.setBackgroundColor(Color.parseColor("#80000000"));

        orientationHelper = new OrientationHelper(this);
        playerView = createPlayerView();
        if (playerView != null) {
            playerView.setVideoPlayCallback(this);
            // 初始化为列表模式
            playerView.setPlayMode(PlayerConstants.PlayMode.INLIST);
            // playHistory is created only together with playerView, so the playerView null checks
            // further down also cover it.
            playHistory = new PlayCloseHelper(this);
            playHistory.setCallback(this);
        }
    }


    protected abstract BaseLiMediaPlayerView createPlayerView();


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 音量键抬起时发送本地广播，通知播放器更新音量显示
        boolean onKeyUp = super.onKeyUp(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Intent intent = new Intent();
                intent.setAction(BaseLiMediaPlayerView.VOLUME_CHANGE_ACTION);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
                break;
        }
        // The superclass result is returned unchanged, so sending the broadcast does not consume
        // the key.
        return onKeyUp;
    }

    @Override
    public void onPlayingItemHidden() {
        // Hiding the playing item sends the player back to the list through onCompleted.
        onCompleted();
    }

    @Override
    public void onCloseRequested(boolean b) {
        // Starts or resumes playback, then onLockChanged(true) re-enables orientation listening
        // where the mode allows.
        if (playerView != null) {
            playerView.startOrResume();
            onLockChanged(true);
        }
    }

    @Override
    public void onExit() {
        onCompleted();
    }

    @Override
    public void onRetry2() {
        if (playerView != null) {
            playerView.initPlayer();
        }
    }

    @Override
    public void onFinish() {
        // Reloads the URL rather than resuming, then re-enables orientation listening where the
        // mode allows.
        if (playerView != null) {
            playerView.loadVideoUrl();
            onLockChanged(true);
        }
    }

    @Override
    public void resumeWork() {
        // Skipped after a user pause, so returning to the screen does not resume render; a destroy
        // status of 3 also runs playHistory.handleClose with the formatted duration.
        if (playerView != null && !pausedByUser) {
            playerView.resumeRender();
            if (playerView.getDestroyedStatus() == 3) {
                progressRestored = playHistory.handleClose(StreamFilter.formatDuration(playerView.getVideo()));
            }
        }
    }

    @Override
    public void pauseWork() {
        // Orientation listening stops before render pauses.
        if (playerView != null) {
            onLockChanged(false);
            playerView.pauseRender();
        }
    }

    @Override
    public void handleBack() {
        if (playerView != null) {
            // 一些拦截
            if (shouldInterceptBack()) {
                return;
            }
            // In landscape, Back returns to portrait with sensing stopped and portrait locked; in
            // portrait, VERTICAL mode returns to the list and other modes close the player and
            // finish the activity.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                orientationHelper.stopSensing();
                orientationHelper.setPortraitLocked(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (playerView.getPlayMode() == PlayerConstants.PlayMode.VERTICAL) {
                    onCompleted();
                } else {
                    closePlayer();
                }
            }
        }
    }

    protected void closePlayer() {
        // onCompleted runs before finish, so the player is detached and reset first.
        onCompleted();
        finish();
    }

    @Override
    public void onLayoutChanged(ViewGroup container, int width, int height) {
        if (playerView == null)
            return;
        // A view can have only one parent, so it is detached before addView; a null container
        // leaves it detached.
        if (playerView.getParent() != null)
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        if (container == null)
            return;
        container.addView(playerView);
        // Position, size and INLIST mode are reset so values from vertical or full-screen mode do
        // not carry over.
        inVerticalMode = false;
        playerView.setY(0);
        playerView.setX(0);
        ViewUtils.setSize(playerView, width, height);
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayMode(PlayerConstants.PlayMode.INLIST);
        playerView.setVideoSize(width, height);
        com.jude.swipbackhelper.c_2.b(this).c(true);
    }

    @Override
    public void onPrepared() {
        if (playerView == null)
            return;
        // Without rootLayout, which exists only if the subclass supplied a root container, the
        // player stays where it is.
        if (rootLayout == null)
            return;
        if (playerView.getParent() != null)
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        if (maskView.getParent() != null)
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        // The mask is added before the player so the player draws above it.
        rootLayout.addView(maskView);
        maskView.setAlpha(1);
        rootLayout.addView(playerView);

        orientationHelper.resetOrientation();
        playerView.setX(0);
        playerView.setY(0);
        // Fills the screen including the navigation bar, for example 1080 by 2320 for a 1080x2200
        // screen with a 120 px bar.
        ViewUtils.setSize(playerView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayMode(PlayerConstants.PlayMode.VERTICAL);
        // onLockChanged never listens in VERTICAL mode, so listening is turned off here.
        onLockChanged(false);
        if (swipeBackHelper != null)
            swipeBackHelper.c(false);
        inVerticalMode = true;

    }


    @Override
    public void onRotatedToLandscape() {
        if (playerView == null)
            return;
        if (rootLayout == null)
            return;
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);

        }
        rootLayout.addView(playerView);
        playerView.setPlayMode(PlayerConstants.PlayMode.FULLSCREEN);

        // Axes are swapped for landscape, matching the size setPlayMode(FULLSCREEN) gives the
        // player container.
        int videoHeight = ScreenUtils.getScreenWidth();
        int videoWidth = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
        playerView.setX(0);
        playerView.setY(0);
        // setY(0) is applied relative to the old top, so top and translation are also zeroed
        // explicitly.
        playerView.setTop(0);
        playerView.setTranslationY(0f);
        ViewUtils.setSize(playerView, videoWidth, videoHeight);

        playerView.setVisibility(View.VISIBLE);
        if (swipeBackHelper != null)
            swipeBackHelper.c(false);
        inVerticalMode = false;
    }


    /**
     * While locked, orientation listening is off; unlocking turns it back on where the play mode
     * allows it.
     */
    public void setOrientationLocked(boolean locked) {
        if (locked) {
            orientationHelper.stopListening();
        } else {
            onLockChanged(true);
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void onLockChanged(boolean locked) {
        if (playerView == null) {
            return;
        }
        // Listening starts only when swipe is enabled, locked is true and the mode is INLIST,
        // FULLSCREEN or NORMAL; VERTICAL or any false condition stops it.
        if (swipeEnabled && locked && (playerView.getPlayMode().equals(PlayerConstants.PlayMode.INLIST) || playerView.getPlayMode().equals(PlayerConstants.PlayMode.FULLSCREEN)||playerView.getPlayMode().equals(PlayerConstants.PlayMode.NORMAL)))
            orientationHelper.startListening();
        else
            orientationHelper.stopListening();
    }

    @Override
    public void onCompleted() {
        if (playerView == null) {
            return;
        }
        // Player and mask are detached, index and flags cleared, and sensing stopped with portrait
        // locked before the player returns to INLIST.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        inVerticalMode = false;
        currentIndex = -1;
        fullscreenLocked = false;
        orientationHelper.stopSensing();

        orientationHelper.setPortraitLocked(true);
        orientationHelper.resetOrientation();

        playerView.setPlayMode(PlayerConstants.PlayMode.INLIST);
        playerView.refreshView();
        onLockChanged(false);
        if (swipeBackHelper != null)
            swipeBackHelper.c(true);
    }

    @Override
    public void onFullscreenChanged(boolean mFullScreen) {
        this.fullscreenLocked = mFullScreen;
    }

    @Override
    public void onMuteChanged(boolean muted) {
        if (playerView == null) {
            return;
        }
        // Mute works as a user pause: true stops listening and pauses render; false clears the
        // flag and resumes as resumeWork does, including the status 3 check.
        pausedByUser = muted;
        if (muted) {
            onLockChanged(false);
            playerView.pauseRender();
        } else {
            playerView.resumeRender();
            if (playerView.getDestroyedStatus() == 3) {
                progressRestored = playHistory.handleClose(StreamFilter.formatDuration(playerView.getVideo()));
            }
        }
    }

    /**
     * Another screen is about to play in the shared player: this screen gives its player up and
     * returns it to list mode.
     */
    public void releasePlayer() {
        onCompleted();
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    @Override
    public void destroyWork() {
        if (orientationHelper != null) {
            // Quits the helper's thread; the player view is only refreshed, not detached.
            orientationHelper.quitThread();
        }
        if (playerView != null) {
            playerView.refreshView();
        }
    }

    public boolean isPointInPlayer(float x, float y) {
        if (playerView == null || playerView.getParent() == null)
            return false;
        // Compares raw screen coordinates: a player at (0, 200) sized 1080x608 covers x 0 to 1080
        // and y 200 to 808, so (500, 300) is inside.
        int[] pos = new int[2];
        playerView.getLocationOnScreen(pos);
        RectF r = new RectF(pos[0], pos[1], pos[0] + playerView.getWidth(),
                pos[1] + playerView.getHeight());

        return r.contains(x, y);
    }

    public boolean isTouchOnPlayer() {
        // Uses the last ACTION_DOWN point recorded by trackTouch.
        return isInterceptPoint(downX, downY);
    }

    public void restorePlayerLayout() {
        if (playerView == null) {
            return;
        }
        if (playerView.getParent() == null) {
            com.jude.swipbackhelper.c_2.b(this).a(playerView.getId(), 0, 0);
        } else {
            com.jude.swipbackhelper.f_2.b(this, playerView);
        }
    }


    @Override
    public void onError() {
        // A player error returns the player to the list the same way completion does.
        onCompleted();
    }

    @Override
    public void onPausePlay() {

    }

    @Override
    public void onResumePlay() {
        // Sensing stops first; from portrait-locked mode the lock is released and landscape
        // forced, otherwise portrait is locked and forced.
        orientationHelper.stopSensing();
        if (orientationHelper.isPortraitLockedMode()) {
            orientationHelper.setPortraitLocked(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            orientationHelper.setPortraitLocked(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onFullscreenChanged2(boolean b) {
        if (playerView == null) {
            return;
        }
        // BaseLiMediaPlayerView sends true after a seek and when buffering lags playback, and
        // false when a pause request finds enough buffered, which here restarts playback.
        if (b) {
            progressRestored = playHistory.handleClose(StreamFilter.formatDuration(playerView.getVideo()));
        } else {
            playerView.startOrResume();
            onLockChanged(true);
        }
    }

    @Override
    public void onPrepared2() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onRotatedToPortrait() {

    }

    public void onPlayClick() {

    }

    public void onReplayClick() {

    }

    public abstract void onItemSelected(int position);

    public abstract void onShareClick();

    @Override
    public void onEvent(Object event) {

    }

    public void onProgressChanged(int progress) {

    }

    public void onModeChanged(int mode) {

    }

    @Override
    public void onVideoSelected(PlayDetailData video, int index) {

    }

    @Override
    public void onUrlResult(String result, String msg, boolean isBackupUrl) {

    }

    public void trackTouch(MotionEvent event, View touchView) {
        // Only the X values are reset on up or cancel; downY and currentY keep their last values.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downX = 0;
            currentX = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = event.getRawX();
            currentY = event.getRawY();
            // Deltas are relative to the down point: down at x 100 and a move to 160 gives deltaX
            // 60.
            deltaX = currentX - downX;
            deltaY = currentY - downY;
        }

    }

    public void handleTouch(MotionEvent event) {
        trackTouch(event, playerView);
    }
}
