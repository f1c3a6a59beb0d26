/*
 * List screen base that plays videos inline in a shared player view and moves that view between
 * in-list, vertical and fullscreen modes. A subclass assigns playerView and then calls initPlayer.
 * initPlayer wires up a list play manager, a play callback and a player controller that reports
 * back through the PlayerCallback methods here. playVideo loads a model into the player and asks
 * the controller to check playback; onPlayerLayout places the player over a list item;
 * exitFullscreen returns it to a hidden in-list state. updateScreenState keeps the screen on only
 * while playback is active in list or fullscreen mode, and lifecycle and focus changes pause,
 * resume or re-check the player.
 */
package com.mobile.videonews.li.video.act.base;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.control.VideoPlayerController;
import com.mobile.videonews.li.video.util.LayoutUtils;
import com.mobile.videonews.li.video.util.ListPlayManager;
import com.mobile.videonews.li.video.util.VideoListUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.player.model.VideoPlayModel;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.LiPlayControlContainer;
import com.mobile.videonews.li.video.player.view.PlayCallback;
import com.mobile.videonews.li.video.player.view.PlayerController;
import com.mobile.videonews.li.video.player.view.PlayerManager;

public abstract class BaseListPlayAty extends BaseDetailReviewAcy implements VideoPlayerController, PlayerController.PlayerCallback {


    /**
     * Set by the subclass; it must be non-null before initPlayer and any lifecycle callback, since
     * most methods use it without a check.
     */
    protected LiMediaPlayerView playerView;
    /**
     * Stored by setAutoPlay and applied to the player at the next playVideo call.
     */
    private boolean autoPlay;
    ListPlayManager listPlayManager;
    PlayerController playerController;
    public boolean fullScreenFlag = false;

    /**
     * List position of the current video, set by playVideo and reset to -1 by exitFullscreen.
     */
    public int playingPosition;
    private PlayCallback playCallback;


    /**
     * Must run after playerView is assigned; the manager and controller created here are used
     * without null checks by most callbacks below.
     */
    protected void initPlayer() {
        listPlayManager = new ListPlayManager(this);
        playCallback = new ListPlayCallback(this);
        playerView.setVideoPlayCallback(playCallback);
        playerController = new PlayerController(this);
        playerController.setPlayerCallback(this);
    }

    @Override
    public void onPlayerPause(boolean fromVideo) {
        playerView.pausePlay();
        updateScreenState(false);
    }

    @Override
    public void onVideoEnd() {
        // Clears the ended flag, then returns the player to the hidden in-list state.
        playerController.setEnded(false);
        exitFullscreen();
    }

    @Override
    public void onPlayerShown() {
        playerView.setVisibility(View.VISIBLE);
        playerView.onShow();
    }

    @Override
    public void onPlayerHidden() {
        playerView.onHide();
        // Keep-screen-on is cleared before the player is hidden.
        updateScreenState(false);
        playerView.setVisibility(View.GONE);
    }


    @Override
    public void handleResume() {
        // The player's status is checked once before and once after its own resume; when it reads
        // 3, keep-screen-on is restored first and playback is checked again afterwards.
        if (playerView.getDestroyedStatus() == 3) {
            updateScreenState(true);
        }
        if (playerController != null) {
            playerController.onResume();
        }
        playerView.onResume();
        if (playerView.getDestroyedStatus() == 3) {
            playerController.checkPlay();
        }
    }


    @Override
    public void handlePause() {
        updateScreenState(false);
        playerView.onPause();
        if (playerController != null) {
            playerController.onPause();
        }
    }

    @Override
    public void handleBackPressed() {

        //横屏状态，在横屏状态下，播放在list或fullscreen窗口播放时，需要点击返回先回到竖屏状态
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            listPlayManager.restoreOrientation();
            listPlayManager.setStatusBarVisible(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (playerView.getPlayMode() == LiPlayControlContainer.PlayMode.VERTICAL) {
            exitFullscreen();
        } else {
            exitFullscreen();
            finish();
        }
    }

    @Override
    public void playVideo(VideoPlayModel model, int position) {
        // A null model skips loading and only asks the controller to re-check playback.
        if (model != null) {
            playingPosition = position;
            // The player is reset and hidden before the new model is set; onPlayerShown makes it
            // visible again.
            playerView.reset();
            playerView.setAutoPlay(autoPlay);
            PlayerManager.getInstance().setPlaying(false);
            playerView.setVisibility(View.GONE);
            // The list is filtered first, so the local check looks at the first video that
            // survives filtering.
            model.setVideoList(VideoListUtils.filterVideos(model.getVideoList()));
            // Local playback is flagged only when the filtered list is non-empty and its first
            // entry has the tag "local"; an empty or null list counts as not local.
            if (model.getVideoList() != null && model.getVideoList().size() != 0 && ((VideoInfo) model.getVideoList().get(0)).getTag().equals("local")) {
                playerController.setLocalVideo(true);
            } else {
                playerController.setLocalVideo(false);
            }
            playerController.setEnded(false);
            playerView.setVideo(model);
            playerController.checkPlay();
        } else {
            playerController.checkPlay();
        }


    }


    @Override
    public void onPlayerLayout(int visibility, int orientation, int width, int height) {
        // Hidden and switched to in-list mode before being moved; each call then registers another
        // global layout listener that holds this activity.
        playerView.setVisibility(View.INVISIBLE);
        playerView.setPlayMode(LiPlayControlContainer.PlayMode.INLIST);
        layoutPlayer(visibility, orientation, width, height);
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(BaseListPlayAty.this));
        // Keep-screen-on follows the controller: on while playing, off while paused.
        if (playerController.isPaused()) {
            updateScreenState(false);
        } else {
            updateScreenState(true);
        }

    }


    @Override
    public void attachVideo(ViewGroup videoLayout, VideoPlayModel model) {
    }

    @Override
    public void onEnterVertical() {
        listPlayManager.refreshWindow();
        int width = ScreenUtils.getScreenWidth();
        // The height includes the status bar, so a 1080 by 1920 screen with a 60 px status bar
        // gives a 1080 by 1980 player.
        int height = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
        LayoutUtils.setViewLayout(playerView, width, height, 0, 0);
        playerView.setPlayMode(LiPlayControlContainer.PlayMode.VERTICAL);
        updateScreenState(false);
    }


    @Override
    public void onExitVertical() {
    }

    @Override
    public void onEnterFullscreen() {
        playerView.setVisibility(View.VISIBLE);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
        // Width and height are swapped for landscape, so on that same screen the player is laid
        // out 1980 wide and 1080 high.
        LayoutUtils.setViewLayout(playerView, height, width, 0, 0);
        playerView.setPlayMode(LiPlayControlContainer.PlayMode.FULLSCREEN);
        if (playerController.isPaused()) {
            updateScreenState(false);
        } else {
            updateScreenState(true);
        }
    }

    @Override
    public void onExitFullscreen() {
    }


    @Override
    public void onNextVideo(NextInfo nextInfo) {

    }

    @Override
    public void onPlayerProgress(int curPosition) {

    }


    @Override
    public void onPlayerEnd() {
    }

    @Override
    public void updateScreenState(boolean enable) {
        // Example: enable true in INLIST or FULLSCREEN keeps the screen on; enable true in
        // VERTICAL, or enable false in any mode, clears it.
        if (enable && (playerView.getPlayMode().equals(LiPlayControlContainer.PlayMode.INLIST) || playerView.getPlayMode().equals(LiPlayControlContainer.PlayMode.FULLSCREEN))) {
            listPlayManager.keepScreenOn();
        } else {
            listPlayManager.clearScreenOn();
        }
    }

    @Override
    public void exitFullscreen() {
        // Also used after a video ends and on back presses, so it resets the position,
        // orientation, status bar and window flags before hiding and resetting the player.
        playingPosition = -1;
        listPlayManager.restoreOrientation();
        listPlayManager.setStatusBarVisible(true);
        listPlayManager.refreshWindow();
        // From API 19 the translucent navigation flag is cleared and all system UI flags are reset
        // to 0; older versions only clear the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        playerView.setVisibility(View.INVISIBLE);
        playerView.setPlayMode(LiPlayControlContainer.PlayMode.INLIST);
        playerView.reset();
        updateScreenState(false);
    }

    @Override
    public void layoutPlayer(int visibility, int orientation, int width, int height) {
        // Below API 19 with system UI visible, the orientation argument is reduced by the
        // navigation bar height before use.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
            orientation -= ScreenUtils.getNavBarHeight();
        }
        LayoutUtils.setViewLayoutWithMargin(playerView, width, height, visibility, orientation, 0, -1000);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onPlayerFocus(boolean hasWindowFocus) {
        // When the window loses focus the player pauses and keep-screen-on is cleared. When it
        // gains focus the player resumes, and playback restarts on status 3.
        if (!hasWindowFocus) {
            updateScreenState(false);
            playerView.onPause();
        } else {
            playerView.onResume();
            if (playerView.getDestroyedStatus() == 3) {
                playerController.checkPlay();
            }
        }
    }

    public boolean isTouchInPlayer(float ox, float oy) {
        boolean touched = false;
        // False when the player is missing or not visible, or when its control container is not
        // visible.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            // This local view shadows the playerController field; the hit test uses the control
            // container inside the player view.
            View playerController = playerView.findViewById(R.id.li_play_control_container);
            if (playerController.getVisibility() == View.VISIBLE) {
                int[] tempLocation = new int[2];
                playerController.getLocationOnScreen(tempLocation);
                // Example: a container at screen point (0, 200) measuring 1080 by 608 spans y from
                // 200 up to 808, so a touch at (500, 400) is inside and one at (500, 900) is not.
                RectF videoRectF = new RectF(tempLocation[0], tempLocation[1],
                        tempLocation[0] + playerController.getWidth(), tempLocation[1]
                        + playerController.getHeight());
                if (videoRectF.contains(ox, oy)) {
                    touched = true;
                }
            }
        }
        return touched;
    }

}
