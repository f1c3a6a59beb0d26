/*
 * Media player view for VR playback built on MediaPlayerView. It inflates its own layout and binds
 * the shared containers from it; initHandler then attaches the primary player and a GL surface
 * from LiVRPlayView. Playback enters through startOrResume or startPlayback. startPlayback logs
 * the start, decides about the mobile-data tip and hands the URL to the media controller.
 * refreshView is the teardown path: it resets the progress UI and, if a load was active, saves or
 * clears the resume position, logs the end and stops the controller. Touches on the GL view arrive
 * through onVideoTouch and toggle the controls.
 */
package com.mobile.videonews.li.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.asha.vrlib.i;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamItem;
import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.util.PlayerProvider;
import com.melsanor.player.util.PlayerUtils;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.db.entity.PlayPosition;
import com.mobile.videonews.li.video.player.control.PlaybackListener;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.NetworkUtils;

/**
 * 自定义MediaPlayerView
 **/
public class LiVRMediaPlayerView extends MediaPlayerView implements DemoGLSurfaceView.TouchListener {
    
    private i vrLibrary;
    
    private LiPlayVR3SContainer vrContainer;// 三秒提示

    public i getmVRLibrary() {
        return vrLibrary;

    }

    
    /**
     * Set by setAutoPlay and cleared by refreshView; startPlayback marks the mobile-data tip as
     * pending only while this is true.
     */
    private boolean autoPlay;
    
    public LiVRMediaPlayerView(Context context) {
        super(context);
    }

    public LiVRMediaPlayerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public LiVRMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getResourceId() {
        return R.layout.layout_li_vr_media_play;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The layout must hold a LiVRPlayView at this id, because initHandler casts
        // playerContainer to that type.
        playerContainer = (LiVRPlayView) findViewById(R.id.li_play_view);
        vrContainer = (LiPlayVR3SContainer) findViewById(R.id.li_play_vr_3s_container);
        controlContainer = (LiPlayControlContainer) findViewById(R.id.li_play_control_container);
        topContainer = (LiPlayTopContainer) findViewById(R.id.li_play_top_container);
        topContainer.setIsVR(true);
        noNetContainer = (LiPlayNoNetContainer) findViewById(R.id.li_play_no_net_container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_media_play_bottom);
        mediaContainer = findViewById(R.id.view_media_play_bottom_navigation);
        bufferView = findViewById(R.id.fl_media_play_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_media_play_loading);
        tips3gView = (TextView) findViewById(R.id.li_tv_3g_tips);
        
        operationContainer = (LiPlayOperationContainer) findViewById(R.id.li_play_operation_container);
        toastView = (TextView) findViewById(R.id.li_tv_operation_msg);
    }

    @Override
    public void initHandler() {
        super.initHandler();
        
        // Attaches the player returned by PlayerProvider.getPrimaryPlayer, so this view drives the
        // same instance other callers get from there.
        setLiMediaPlayerController(PlayerProvider.getPrimaryPlayer());
        ((LiVRPlayView)playerContainer).initGlSurfaceView();
        vrLibrary = ((LiVRPlayView)playerContainer).getmVRLibrary();
        ((LiVRPlayView)playerContainer).setDemoGLSurfaceViewInterface(this);
    }

    /**
     * Only the live case changes the progress bar; turning live off leaves its visibility as it
     * was.
     */
    public void setLive(boolean isLive) {
        playData.setLive(isLive);
        controlContainer.setmIsLive(isLive);
        playerContainer.setLive(isLive);
        if (isLive) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * After the base switch, each group of modes adjusts visibility, and completed chooses between
     * the in-play layout (controls hidden, thin progress bar) and the end layout. The last step
     * schedules auto-hiding of the controls only when a callback is set and the controller is
     * playing; otherwise any pending hide is cancelled.
     */
    @Override
    public void setPlayMode(PlayerConstants.PlayMode playMode) {
        super.setPlayMode(playMode);
        if (playMode.equals(PlayerConstants.PlayMode.FULLSCREEN) || playMode.equals(PlayerConstants.PlayMode.VERTICAL)) {
            if (!completed) {
                controlContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
            if (videoPlayCallback != null) {
                videoPlayCallback.onProgress(View.GONE);
            }
            mediaContainer.setVisibility(View.GONE);
            setProgressBarVisible(true);
            // Passes false here and true in the completed branch; the third argument is whether
            // the mode is VERTICAL.
            ScreenUtils.updateScreenMode(getContext(), false, playMode.equals(PlayerConstants.PlayMode.VERTICAL));
            } else {
                controlContainer.setVisibility(View.GONE);
                ScreenUtils.updateScreenMode(getContext(), true, playMode.equals(PlayerConstants.PlayMode.VERTICAL));
            }
        }
        if (playMode.equals(PlayerConstants.PlayMode.INLIST) || playMode.equals(PlayerConstants.PlayMode.NORMAL)) {
            if (!completed) {
                controlContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
            setProgressBarVisible(true);
            if (videoPlayCallback != null) {
                videoPlayCallback.onProgress(View.GONE);
            }
            // When any of the format, juji or share containers exists, entering inline or normal
            // mode calls onStopRequested.
            if (formatContainer != null || jujiContainer != null || shareContainer != null) {
                isPlaying();
                onStopRequested();
            }
            } else {
                controlContainer.setVisibility(View.VISIBLE);
            }
        }
        // MOVE mode hides the controls whether or not playback has completed.
        if (playMode.equals(PlayerConstants.PlayMode.MOVE)) {
            controlContainer.setVisibility(View.GONE);
            topContainer.setVisibility(INVISIBLE);
            setProgressBarVisible(true);
            if (videoPlayCallback != null) {
                videoPlayCallback.onProgress(View.GONE);
            }
        }
        
        
            if (videoPlayCallback != null && mediaController.isPlaying()) {
                scheduleHideControls();
            } else {
                cancelHideControls();
            }
    }

    /**
     * Does nothing if there is no controller. Live streams always reload the URL with the
     * buffering view shown. For other video, a play view that is not resumed and not buffering
     * either loads the URL, when no video is chosen yet, or logs a resume and starts the
     * controller. A resumed play view instead pauses both the UI and the controller. A call made
     * while buffering does nothing.
     */
    @Override
    public void startOrResume() {
        if (mediaController == null) {
            return;
        } else {
            if (playData.isLive()) {
                onBufferingChanged(true);
                loadVideoUrl();
            } else {
                if (!playerContainer.isResumed()) {
                    if (!mediaController.isBuffering()) {
                        if (playData.getCurrentVideo() == null) {
                            loadVideoUrl();
                        } else {
                            //恢复播放日志
                            Extrainfo extrainfo = new Extrainfo();
                            extrainfo.setVideoid(playData.getCurrentVideo().getName());
                            extrainfo.setResolution(playData.getCurrentVideo().getResolution());
                            ActionLogHelper.logAction(playData.getLogPage(),
                                    "play", playData.getLogSource(),
                                    playData.getLogParam(), extrainfo);
                            mediaController.start();
                        }
                    }
                } else {
                    onPauseUi();
                    onStopUi();
                    mediaController.pause();
                }
            }
        }
    }

    public void setVideoPlayCallback(PlaybackListener videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    @Override
    public void setMediaSurface(boolean surfaceReady) {
        playerContainer.setPlayerSurface(surfaceReady);
    }

    /**
     * The base class runs first, and an empty URL returns before any logging. Otherwise play_start
     * is logged with the position in whole seconds: 65432 ms gives "65". The controls are reset
     * and the data source is set on the controller.
     */
    @Override
    protected void startPlayback(StreamItem streamItem, long position, boolean startPlay) {
        super.startPlayback(streamItem,position, startPlay);
        if (TextUtils.isEmpty(streamItem.getUrl())) {
            return;
        }
        //播放，开播日志
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setVideoid(playData.getCurrentVideo().getName());
        extrainfo.setResolution(playData.getCurrentVideo().getResolution());
        ActionLogHelper.logAction(playData.getLogPage(), "play",
                playData.getLogSource(), playData.getLogParam(), extrainfo);
        // Kept in a field so that refreshView logs play_end with the same source page as
        // play_start.
        sourcePage = ActionLogHelper.getSourcePage(playData.getCurrentVideo().getName(), playData.getContId());
        //播放，播放日志
        ActionLogHelper.logPlay(playData.getLogPage(), playData.getLogSource(),
                "play_start", "" + position / 1000L,
                playData.getCurrentVideo().getResolution(), playData.getContId(),
                playData.getCurrentVideo().getName(),
                sourcePage, wrapStatSource(playData.getCurrentVideo().getUrl()));
        show3gTipPending = true;
        // The tip is marked pending and shown only when no tip is pending yet, autoPlay is on,
        // networkType equals 1 and the resolution is not "local"; every other case calls
        // showMobileDataTip(false). The pending flag lives in AppSettings, so once it is set,
        // later calls here do not show the tip.
        if (!AppSettings.getInstance().isPendingFlag() && autoPlay && MelsaNorApplication.networkType == 1) {
            if (!"local".equals(playData.getCurrentVideo().getResolution())) {
                // 使用流量真正播放视频时可以再次显示流量提示窗，否则不显示
                // 并设置当前流量提示状态为等待
                AppSettings.getInstance().setPendingFlag(true);
                showMobileDataTip(true);
            } else {
                showMobileDataTip(false);
            }
        } else {
            showMobileDataTip(false);
        }
        VolumeController.getInstance().adjustMute(false, false);
        
        resetControls();
        
        if (!playData.isLive()) {
            // The third argument is true when the stream's resolution is "local"; live streams
            // start at 0 whatever position is given.
            mediaController.setDataSourceWithStart(streamItem.getUrl(), position, "local".equals(streamItem.getResolution()),
                    false);
        } else {
            mediaController.setDataSourceWithStart(streamItem.getUrl(), 0L, "local".equals(streamItem.getResolution()), false);
        }
        setPlayState(PlayerConstants.PlayState.PLAY);
        
    }

    /**
     * Shows the buffering view, then logs "back" for a target before the current position and
     * "fast" otherwise, so seeking to the current position counts as fast. The controller seek
     * runs even when playData is null.
     */
    @Override
    public void seekTo(long positionToSeek) {
        onBufferingChanged(true);
        if (playData != null) {
            if (positionToSeek < mediaController.getCurrentPosition()) {
                ActionLogHelper.logAction(playData.getLogPage(), "back",
                        playData.getLogSource(), playData.getLogParam());
            } else {
                ActionLogHelper.logAction(playData.getLogPage(), "fast",
                        playData.getLogSource(), playData.getLogParam());
            }
        }
        mediaController.seekTo(positionToSeek);
    }

    public void startShareGuide() {
        if (mediaController != null) {
            mediaController.start();
        }
    }

    @Override
    public int getDestroyedStatus() {
        return playerContainer.getDestroyStatus();
    }

    /**
     * Resets the view for reuse: destroy status 0, autoPlay off, and the loading and no-net views
     * hidden. Progress and time are zeroed only when no error occurred, so the last values stay
     * visible after an error. The stop block below runs only while isLoading is true and clears it
     * first, so a repeated call skips saving and logging.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        playerContainer.setDestroyStatus(0);
        autoPlay = false;
        onBufferingChanged(false);
        controlContainer.setVisibility(View.INVISIBLE);
        noNetContainer.setVisibility(View.GONE);
        if (!errorOccurred) {
            controlContainer.updateProgress(0, 0);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            controlContainer.updateTime(0L, 0L);
        }
        if (mediaController != null && isLoading) {
            isLoading = false;
            PlayerUtils.clearKeepScreenOn(getContext());
            cancelHideControls();
            skipPlayNext();

            setPlayState(PlayerConstants.PlayState.PAUSE);
            stopProgressTimer();

            // 如果非直播，记录播放位置
            if (playData != null && !playData.isLive()) {
                if (completed) {
                    // 完成播放清除播放位置
                    PlayPositionDao.getInstance().deleteByContId(playData.getContId());
                } else {
                    PlayPosition playPosition = new PlayPosition();
                    playPosition.contId = playData.getContId();
                    playPosition.position = seekPosition;
                    PlayPositionDao.getInstance().savePosition(playPosition);
                }
            }
            if (mediaController != null && playData != null) {
                ActionLogHelper.logAction(playData.getLogPage(), 
                        "stop", playData.getLogSource(), playData.getLogParam());
                if (playData.getCurrentVideo() != null) {
                    //播放，播放日志
                    ActionLogHelper.logPlay(playData.getLogPage(), playData.getLogSource(),
                            "play_end", "" + mediaController.getCurrentPosition() / 1000L,
                            playData.getCurrentVideo().getResolution(), playData.getContId(),
                            playData.getCurrentVideo().getName(),
                            sourcePage, wrapStatSource(playData.getCurrentVideo().getUrl()));
                }
                mediaController.stop();
            }
        }

    }
    
    @Override
    public void pauseRender() {
        playerContainer.resume();
    }
    
    /**
     * Rendering is resumed only while no share container exists.
     */
    @Override
    public void resumeRender() {
        if (shareContainer == null) {
            vrLibrary.a(getContext());
            super.resumeRender();
        }
    }

    /**
     * After the base step, the controls are hidden. When vrLibrary.i() returns 101, the countdown
     * container is shown and rendering is paused; 3000 ms later rendering resumes and the
     * container is hidden. Any other value goes straight to vrLibrary.b.
     */
    @Override
    public void onNext() {
        super.onNext();
        setControlsVisible(false);
        if (vrLibrary.i() == 101) {
            vrContainer.setVisibility(View.VISIBLE);
            pauseRender();
            vrContainer.startCountdown();
            vrContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumeRender();
                    // The fullscreen callback runs only when the play view's destroy status is 3;
                    // when the network is available it always receives true.
                    if (getDestroyedStatus() == 3) {
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            // Offline, the buffered percentage is compared with the played one.
                            // E.g. 30000 of 120000 ms played gives 25; buffered 40 leads to
                            // onFullscreenChanged2(false), buffered 20 to onFullscreenChanged2(true).
                            if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                                videoPlayCallback.onFullscreenChanged2(false);
                            } else {
                                videoPlayCallback.onFullscreenChanged2(true);
                            }
                        } else {
                            videoPlayCallback.onFullscreenChanged2(true);
                        }
                    }
                    vrContainer.setVisibility(View.GONE);
                    // getContext() must be an Activity here, as in the other branch, or the cast
                    // throws.
                    vrLibrary.b((Activity) getContext());
                }
            }, 3000L);
        } else {
            vrLibrary.b((Activity)getContext());
        }
    }

    /**
     * Stops playback and resets the view, as when the page is left.
     */
    public void stopPlayback() {
        refreshView();
    }

    /**
     * Plays on after the user allowed it (for example on mobile data).
     */
    public void continuePlay() {
        startOrResume();
    }

    @Override
    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    /**
     * Visible controls are hidden and any pending auto-hide is cancelled; hidden controls are
     * shown and the thin progress bar is hidden, so the bar and the controls swap.
     */
    @Override
    public void onVideoTouch(MotionEvent event) {
        if (controlContainer.isControlVisible()) {
            cancelHideControls();
            setControlsVisible(false);
        } else {
            setProgressBarVisible(false);
            setControlsVisible(true);
        }
    }
}
