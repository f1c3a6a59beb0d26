/*
 * Base player view that inflates a subclass layout, binds the shared MediaPlayerController and
 * turns its callbacks into UI changes through abstract hooks. startPlayback resets per-item state,
 * takes the primary player from PlayerProvider, makes this view its info and state listener and
 * sets the data source. The player then drives onPlaybackPrepared, onInfo, the started and paused
 * callbacks, seek completion, completion and error. A one-second Timer, started on playback and
 * stopped on pause or detach, posts to a handler that calls onPauseUi and onStopUi. Volume and
 * network broadcasts are received only while the view is attached to a window.
 */
package com.li.libaseplayer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.callback.PlayListCallback;
import com.melsanor.player.control.MediaPlayerController;
import com.melsanor.player.control.PlayerInfoListener;
import com.melsanor.player.control.PlayerStateListener;
import com.melsanor.player.util.PlayerProvider;
import com.melsanor.player.util.PlayerUtils;
import com.melsanor.player.view.PlayViewController;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器的基础类，控制播放器初始化之类的时候
 */

public abstract class BaseLiMediaPlayerView extends RelativeLayout implements
        PlayListCallback, PlayerStateListener, PlayerInfoListener {

    /**
     * Receives forwarded events such as pause, buffering and seek notices; each use in this class
     * checks it for null, so the view still plays without one.
     */
    protected PlayerEventListener videoPlayCallback;
    /**
     * Never assigned in this class; a subclass must set it before any method that dereferences it,
     * such as startOrResume, startPlayback or setLiMediaPlayerController.
     */
    protected PlayViewController playerContainer;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the view, normally the UI
     * thread; the Timer thread only sends empty message 0, and the UI hooks then run on that
     * Looper.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onPauseUi();
            onStopUi();
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Called on every progress tick, after prepare, and when startOrResume pauses.
     */
    public abstract void onPauseUi();

    public abstract void onStopUi();


    public void setVideoPlayCallback(PlayerEventListener playVideoPlayCallback) {
        videoPlayCallback = playVideoPlayCallback;
    }

    /**
     * Local-broadcast actions matched by netChangeReceiver; BaseListPlayAty sends VOLUME_CHANGE on
     * volume key release, and BasePlayFragment also listens for NET_CHANGE.
     */
    public static final String NET_CHANGE_ACTION = "NET_CHANGE";
    public static final String VOLUME_CHANGE_ACTION = "VOLUME_CHANGE";

    /**
     * When true, startPlayback ignores the requested position and starts at 0, and
     * onPauseRequested stops the player instead of pausing it.
     */
    protected boolean startFromBeginning;
    protected PlayerConstants.PlayMode playMode = PlayerConstants.PlayMode.NORMAL;
    protected boolean errorOccurred;
    public boolean completed;

    protected PlayDetailData video;
    protected View mediaContainer;
    /**
     * Read by isPrepared but never assigned in this class.
     */
    protected boolean prepared;
    protected boolean isActive = true;
    protected Handler uiHandler;
    protected MediaPlayerController mediaController;
    protected boolean isLoading;

    /**
     * Cleared to 0 by startPlayback and filled from the controller in onPlaybackPrepared.
     */
    protected long duration;

    protected Timer progressTimer;

    /**
     * The position last passed to startPlayback, stored even when startFromBeginning makes the
     * player start at 0.
     */
    protected long seekPosition;

    /**
     * Returns the controller's own state code, or -1 before any controller is attached.
     */
    public int getPlayStatus() {
        if (mediaController != null) {
            return mediaController.getPlayState();
        }
        return -1;
    }

    /**
     * getResourceId is called from this constructor, before subclass field initializers have run,
     * so it must not depend on subclass fields.
     */
    public BaseLiMediaPlayerView(Context context) {
        super(context);
        initView(context);
        initHandler();
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initHandler();
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initHandler();
    }

    /**
     * 设置播放模式并调整对应的大小
     *
     * @param playMode
     */
    public void setPlayMode(PlayerConstants.PlayMode playMode) {
        // The media container is first shrunk to 0x0, so modes other than FULLSCREEN and VERTICAL
        // leave it collapsed.
        this.playMode = playMode;
        if (mediaContainer != null) {
            ((LayoutParams) mediaContainer.getLayoutParams()).height = 0;
            ((LayoutParams) mediaContainer.getLayoutParams()).width = 0;
        }
        if (playMode.equals(PlayerConstants.PlayMode.FULLSCREEN)) {
            // Landscape swaps the axes: width is screen height plus navigation bar, height is
            // screen width, so a 1080x2200 screen with a 120 px bar gives 2320x1080. The media
            // container becomes a strip one bar wide on the right edge.
            playerContainer.setViewSize(ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight(), ScreenUtils.getScreenWidth());
            if (mediaContainer != null) {
                ((LayoutParams) mediaContainer.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
                ((LayoutParams) mediaContainer.getLayoutParams()).width = ScreenUtils.getNavigationBarHeight();
                ((LayoutParams) mediaContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else if (playMode.equals(PlayerConstants.PlayMode.VERTICAL)) {
            // Portrait counterpart: 1080 wide by 2320 tall for the same screen, with the container
            // as a strip one bar high along the bottom.
            playerContainer.setViewSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
            if (mediaContainer != null) {
                ((LayoutParams) mediaContainer.getLayoutParams()).height = ScreenUtils.getNavigationBarHeight();
                ((LayoutParams) mediaContainer.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
                ((LayoutParams) mediaContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
    }

    /**
     * 开始播放或者继续播放
     */
    public void startOrResume() {
        // Without a controller nothing happens; otherwise video must already be set, since its
        // current item decides between loading the URL and starting.
        if (mediaController == null)
            return;
        // When the container reports resumed, this call acts as a pause: the UI hooks run and the
        // controller pauses. Otherwise it starts only if the controller is not already playing.
        if (!playerContainer.isResumed()) {
            if (!mediaController.isPlaying()) {
                // With no current item, no source has been loaded, so loadVideoUrl fetches one
                // instead of starting.
                if (video.getCurrentItem() == null) {
                    loadVideoUrl();
                } else {
                    mediaController.start();
                }
            }
        } else {
            onPauseUi();

            onStopUi();

            mediaController.pause();
        }
    }

    /**
     * Shows the buffering state before seeking; onPlaybackSeekComplete clears it. Requires an
     * attached controller.
     */
    public void seekTo(long progressNet) {
        onBufferingChanged(true);
        mediaController.seekTo(progressNet);
    }

    public void setVideo(PlayDetailData video) {
        this.video = video;
    }

    public abstract void refreshView();

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void initPlayer();

    public void initView(Context context) {
        View.inflate(context, getResourceId(), this);
    }

    protected abstract int getResourceId();

    public void initHandler() {
        // Any message posted here, whatever its what, is reported as onErrorOccurred(0, 0); this
        // class itself never posts to it.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onErrorOccurred(0, 0);
            }
        };
    }

    /**
     * No-op here; netChangeReceiver passes each NET_CHANGE intent to it for subclasses to
     * override.
     */
    public void setNetChange(Intent intent) {
    }

    public abstract void resetControls();

    public abstract void loadVideoUrl();

    /**
     * resumeRender calls cancelResume and pauseRender calls resume on the container;
     * BaseListPlayAty calls them from resumeWork and pauseWork.
     */
    public void resumeRender() {
        playerContainer.cancelResume();
    }

    public void pauseRender() {
        playerContainer.resume();
    }

    public int getDestroyedStatus() {
        return playerContainer.getDestroyStatus();
    }

    public void setDestroyStatus(int status) {
        playerContainer.setDestroyStatus(status);
    }

    /**
     * No-op hook; onPlaybackStarted and onPlaybackPaused call it with PLAY or PAUSE.
     */
    public void setPlayState(PlayerConstants.PlayState playerState) {
    }



    protected void startProgressTimer() {
        // Any running timer is cancelled first, so at most one ticks; a cancelled java.util.Timer
        // cannot be scheduled again, so a new one is built each time.
        stopProgressTimer();
        progressTimer = new Timer();
        // The first tick fires at once, then every 1000 ms on the Timer thread, which only hands
        // off to timerHandler.
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                timerHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    protected void stopProgressTimer() {
        // Nulling the field makes repeated stops, including the one inside startProgressTimer, do
        // nothing.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public void setVideoSize(int videoSizeWidth, int videoSizeHeight) {
        playerContainer.setViewSize(videoSizeWidth, videoSizeHeight);

    }

    public void updateSize(int width, int height) {
        setVideoSize(width, height);
    }

    public void showPlayer() {
        setVisibility(VISIBLE);
    }

    /**
     * Play/pause toggle, as a tap on the play button.
     */
    public void togglePause() {
        onPauseRequested();
    }

    public void stopItem(PlayerConstants.PlayItem playItem, int progress) {
        onItemStop(playItem, progress);
    }


    public PlayDetailData getVideo() {
        return video;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public PlayerConstants.PlayMode getPlayMode() {
        return playMode;
    }

    /**
     * Registers this view for both listener roles and hands the controller to the container before
     * attaching the surface; startPlayback calls it for every new item, so registration repeats
     * each time.
     */
    public void setLiMediaPlayerController(MediaPlayerController liMediaPlayerController) {
        mediaController = liMediaPlayerController;
        liMediaPlayerController.setPlayerInfoListener(this);
        liMediaPlayerController.setPlayerStateListener(this);
        playerContainer.setLiMediaPlayerControllerInterface(liMediaPlayerController);
        setMediaSurface(true);
    }

    public void setMediaSurface(boolean isConnect) {
        playerContainer.setPlayerSurface(isConnect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseLiMediaPlayerView.NET_CHANGE_ACTION);
        filter.addAction(BaseLiMediaPlayerView.VOLUME_CHANGE_ACTION);
        // Registered against the application instance and removed in onDetachedFromWindow, so the
        // receiver is live only while attached; the two calls must stay paired.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(netChangeReceiver, filter);
        // The progress timer stopped on detach runs again when the view comes back during playback.
        if (mediaController != null && mediaController.isPlaying()) {
            startProgressTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(netChangeReceiver);
        // Stopping here keeps the Timer from posting ticks while detached; onAttachedToWindow
        // restarts it if still playing.
        stopProgressTimer();
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is non-null because the filter registers only these two actions. A volume
            // change unlocks and unmutes VolumeController before the controls are reset.
            if (intent.getAction().equals(VOLUME_CHANGE_ACTION)) {
                VolumeController.getInstance().setVolumeLocked(false);
                VolumeController.getInstance().adjustMute(false, false);
                resetControls();
            }
            if (intent.getAction().equals(NET_CHANGE_ACTION)) {
                setNetChange(intent);
            }
        }

    };

    protected void startPlayback(StreamItem itemInfo, long position, boolean save) {
        // A null or empty URL returns before any state changes, leaving the previous item's state
        // intact.
        if (TextUtils.isEmpty(itemInfo.getUrl())) {
            return;
        }
        PlayerUtils.addKeepScreenOn(getContext());

        // Per-item flags, texture view, video size and rotation are reset before the new source,
        // so values from the previous item do not carry over.
        isLoading = true;
        completed = false;
        duration = 0L;
        errorOccurred = false;
        playerContainer.resetTextureView();
        playerContainer.setVideoSize(0, 0);
        playerContainer.setmRotation(0);

        // Buffering UI stays until onPlaybackPrepared, a buffering-end info or an error clears it.
        onBufferingChanged(true);

        seekPosition = position;

        setLiMediaPlayerController(PlayerProvider.getPrimaryPlayer());

        resetControls();

        // The third argument is true only for items whose definition is "local"; the accurate-seek
        // flag from setSeekAccurate applies only when not starting at 0.
        if (startFromBeginning) {
            mediaController.setDataSourceWithStart(itemInfo.getUrl(),
                    0, "local".equals(itemInfo.getDefinition()), false);
        } else {
            mediaController.setDataSourceWithStart(itemInfo.getUrl(),
                    position, "local".equals(itemInfo.getDefinition()), seekAccurate);
        }
    }


    @Override
    public void onPlaybackStarted() {
        // Keeps the screen on and starts ticking. onPlaybackPaused undoes both.
        PlayerUtils.addKeepScreenOn(getContext());
        startProgressTimer();
        setPlayState(PlayerConstants.PlayState.PLAY);
    }

    @Override
    public void onPlaybackPaused() {
        // The callback hears of the pause before keep-screen-on is cleared and the progress timer
        // stops.
        if (videoPlayCallback != null) {
            videoPlayCallback.onPausePlay();
        }
        PlayerUtils.clearKeepScreenOn(getContext());
        stopProgressTimer();
        setPlayState(PlayerConstants.PlayState.PAUSE);
    }


    @Override
    public void onItemClick(PlayerConstants.PlayItem playItem, int itemViewType) {

    }


    @Override
    public void onPauseRequested() {
        if (mediaController != null && mediaController.isPlaying()) {
            // While playing with startFromBeginning set, the player is stopped and onPlaybackPaused
            // runs instead of a plain pause.
            if (startFromBeginning) {
                mediaController.stop();
                onPlaybackPaused();
            } else {
                mediaController.pause();
            }
        } else {
            // When paused but prepared, buffered percent is compared with played percent: at 30000
            // of 120000 ms played is 25, so a buffer of 40 sends false, which BaseListPlayAty
            // handles as start-or-resume; a buffer of 20 or a zero duration sends true.
            if (videoPlayCallback != null && mediaController != null && mediaController.isPrepared()) {
                // The duration > 0 check runs first and guards the division by the duration.
                if (mediaController.getDuration() > 0L && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration())
                    videoPlayCallback.onFullscreenChanged2(false);
                else
                    videoPlayCallback.onFullscreenChanged2(true);
            } else if (videoPlayCallback != null) {
                // With no prepared controller the callback always gets true.
                videoPlayCallback.onFullscreenChanged2(true);
            }
        }
    }


    @Override
    public void onPlaybackPrepared() {
        // Buffering is cleared, the duration cached and the UI hooks run before the video view is
        // sized.
        onBufferingChanged(false);
        duration = mediaController.getDuration();

        onPauseUi();
        onStopUi();

        // When both values are nonzero, width is scaled by getErrorCode() over getVideoRotation(),
        // multiplying first so integer division loses less: 1920 * 4 / 3 gives 2560.
        if (mediaController.getErrorCode() != 0 && mediaController.getVideoRotation() != 0) {
            playerContainer.setVideoSize(mediaController.getVideoWidth() * mediaController.getErrorCode() / mediaController.getVideoRotation(), mediaController.getVideoHeight());
        } else {
            playerContainer.setVideoSize(mediaController.getVideoWidth(), mediaController.getVideoHeight());
        }

    }


    @Override
    public void onVideoSizeChanged(int width, int height) {

    }


    @Override
    public boolean onInfo(int what, int extra) {
        // Only these three codes are handled, and every code returns false.
        switch (what) {
            // 视频旋转角度变化
            case 10001:
                // requestLayout makes the view lay out again with the new rotation.
                playerContainer.setmRotation(extra);
                this.requestLayout();
                break;
            // 开始缓冲
            case 701:
                onBufferingChanged(true);
                // Buffering start is forwarded to the callback as onPrepared2, and buffering end
                // below as onCompletion.
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPrepared2();
                }
                break;
            // 缓冲结束
            case 702:
                onBufferingChanged(false);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCompletion();
                }
                break;
        }

        return false;
    }

    @Override
    public void onPlaybackSeekComplete() {
        // Ends the buffering shown by seekTo and sends true, which BaseListPlayAty passes on to
        // playHistory.handleClose.
        onBufferingChanged(false);
        if (videoPlayCallback != null)
            videoPlayCallback.onFullscreenChanged2(true);
    }

    @Override
    public void onPlaybackCompleted() {
        // completed stays true until the next startPlayback clears it.
        completed = true;
        refreshView();

        if (errorOccurred){
            errorOccurred = false;
        }else {
            if (videoPlayCallback!=null)
                videoPlayCallback.onError();
        }
    }

    @Override
    public boolean onErrorOccurred(int what, int extra) {
        // Set here and consumed by the next onPlaybackCompleted.
        errorOccurred = true;
        // Hides buffering and refreshes the view through refreshView.
        onBufferingChanged(false);
        refreshView();
        return false;
    }

    /**
     * Used only when startPlayback does not start from the beginning.
     */
    private boolean seekAccurate;

    public void setSeekAccurate(boolean isAccurate) {
        this.seekAccurate = isAccurate;
    }
}
