/*
 * Plays one video from a PlayData inside an inflated layout that holds a cover image, a buffering
 * animation, an offline panel, network tips and an interactive overlay controller. Playback starts
 * in loadVideoUrl or startOrResume. These pick a stream and a saved resume position and go through
 * playAt into startPlayback. refreshView ends the session and passes the last position to a shared
 * background thread, which saves or deletes it. Each startPlayback releases the overlay and, while
 * a video is loading and not completed, rebuilds it sized for the current play mode; mode changes
 * and video size reports reshape it. initView must run before initHandler, which reads the loading
 * animation from a bound image and creates the position handler.
 */
package com.mobile.videonews.li.video.player.view.vertical;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPController;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerConfig;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerStatusNotifyInterface;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPSize;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPVideoPlayerInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants.PlayItem;
import com.li.libaseplayer.base.PlayerConstants.PlayMode;
import com.li.libaseplayer.base.PlayerConstants.PlayState;
import com.li.libaseplayer.base.StreamFilter;
import com.li.libaseplayer.base.StreamItem;
import com.li.libaseplayer.base.player.DefinitionUtils;
import com.melsanor.player.util.PlayerUtils;
import com.melsanor.player.view.PlayViewController;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.net.request.RequestHelper;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.ads.MqttTopicManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.db.entity.PlayPosition;
import com.mobile.videonews.li.video.net.http.protocol.im.MqttMsgProtocol;
import com.mobile.videonews.li.video.player.control.PlaybackProgressListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiPlayNoNetContainer;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player events from the base class arrive through the overridden callbacks and are passed on to
 * videoPlayCallback. State changes and periodic progress go out only when that callback is also a
 * PlaybackProgressListener. As an MQTT listener it reacts only to a refresh_ad message on the
 * topic equal to the current play id, and only in live overlay mode.
 */
public class VerticalMediaPlayView extends BaseLiMediaPlayerView implements MqttTopicManager.MessageListener {
    protected TextView tips3gView;
    protected TextView operationMsgView;
    private RelativeLayout playRoot;
    private SimpleDraweeView coverPic;
    private LiPlayNoNetContainer noNetContainer;
    private View loadingView;
    private ImageView loadingImage;
    /**
     * Taken from loadingImage's background in initHandler, so it stays null until then;
     * onBufferingChanged relies on it being set.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * The current video, set by setVideo only when it is given a PlayData. loadVideoUrl, playAt
     * and startPlayback dereference it directly, so setVideo must precede playback.
     */
    private PlayData playData;
    /**
     * Armed by each startPlayback and cleared when show3gTips displays the tip, so the tip appears
     * at most once per started stream.
     */
    protected boolean tips3gShown;
    /**
     * Index of the requested stream in playData's play list; playAt stores it even when it is out
     * of range, and refreshView resets it to -1.
     */
    private int currentIndex;
    /**
     * Static, so every instance shares one background thread for position saves and deletes; it is
     * created on the first initHandler call and then reused.
     */
    private static HandlerThread positionThread;
    /**
     * Per-instance handler on positionThread's looper: message 0 deletes a saved position and
     * message 1 saves one, so refreshView can hand off database writes.
     */
    private Handler positionHandler;

    /**
     * Container that attachVideoPlus adds the overlay to; while it is null, attachVideoPlus falls
     * back to playRoot.
     */
    private ViewGroup videoPlusParent;
    /**
     * Overlay controller. It is non-null only between createVideoPlus and releaseVideoPlus, and
     * startPlayback recreates it.
     */
    private LVPController videoPlus;
    /**
     * Overlay size recorded by updateVideoPlusSize in INLIST mode; while both values are non-zero,
     * updateVideoPlusLayout uses them for MOVE and INLIST instead of the 16:9 screen-width
     * default.
     */
    private int liveWidth = 0;
    private int liveHeight = 0;
    /**
     * Set by setVideoPlusLive. It fixes the overlay config type (LiveOS or VideoOS) at creation
     * and gates MQTT subscription and ad refresh.
     */
    private boolean videoPlusLive = false;
    // True while the progress bar is being dragged.
    private boolean isSeeking;

    public VerticalMediaPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public VerticalMediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public VerticalMediaPlayView(Context context) {
        super(context);
    }

    @Override
    protected int getResourceId() {
        return R.layout.layout_li_vod_play;
    }

    /**
     * Any running animation is stopped first, so start() begins cleanly. When buffering starts,
     * the loading view is shown and message 0 on uiHandler is rescheduled for 10 seconds later,
     * replacing any pending one. When buffering ends, that message is cancelled and the animation
     * is rewound to frame 0 and set again as the image background.
     */
    @Override
    public void onBufferingChanged(Boolean isStart) {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();

        }
        if (isStart) {
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
            // Removing before sending keeps at most one pending timeout, so repeated buffering
            // starts push the deadline out instead of stacking messages.
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 10000);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            uiHandler.removeMessages(0);
            loadingAnimation.stop();
            loadingAnimation.selectDrawable(0);
            loadingImage.setBackground(loadingAnimation);
        }
    }

    @Override
    public void onPauseRequested() {
        super.onPauseRequested();
    }

    /**
     * The flag is ignored in this view.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    /**
     * Live mode is stored as startFromBeginning. That flag makes getCacheSize return 0,
     * startOrResume reload instead of resume, reloadCurrentVideo restart at 0, and setNetChange
     * reset the data source.
     */
    public void setLive(boolean isLive) {
        startFromBeginning = isLive;
        playerContainer.setLive(isLive);

    }

    /**
     * The overlay is resized or released after every mode change because its size and margins
     * depend on playMode.
     */
    @Override
    public void setPlayMode(PlayMode playMode) {
        super.setPlayMode(playMode);
        updateVideoPlusLayout();
    }

    @Override
    public void setVideo(PlayDetailData video) {
        // Only a PlayData is kept; any other type leaves playData as it was, and getVideo() returns
        // that older value.
        super.setVideo(video);
        if (video instanceof PlayData) {
            this.playData = (PlayData) video;
        }
    }

    /**
     * Copies the saved bitrate preference into StreamFilter.qualityStage before findPreferredIndex
     * reads it, then plays that stream from the saved position. Any exception, including a null
     * playData, is printed and swallowed, and nothing plays.
     */
    @Override
    public void loadVideoUrl() {
        try {
            StreamFilter.qualityStage = AppSettings.getInstance().getCurrentVideoBit();
            playAt(StreamFilter.findPreferredIndex(playData.getPlayList()), getCacheSize(playData.getPlayId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the base class has a mediaController. Live mode always reloads from
     * scratch with the buffering indicator. If the container is not resumed and nothing is
     * playing, it loads the URL when no stream is selected yet, or logs a play click and starts
     * the controller. If the container is resumed, it snapshots progress through onStopUi and
     * pauses.
     */
    @Override
    public void startOrResume() {
        if (mediaController == null) {
            return;
        }
        if (startFromBeginning) {
            onBufferingChanged(true);
            loadVideoUrl();
        } else if (!playerContainer.isResumed()) {
            if (!mediaController.isPlaying()) {
                if (playData.getCurrentItem() == null) {
                    loadVideoUrl();
                } else {
                    Extrainfo extrainfo = new Extrainfo();
                    extrainfo.setVideoid(playData.getCurrentItem().getName());
                    extrainfo.setResolution(playData.getCurrentItem().getDefinition());
                    // The logged click carries the stream name as the video id and its definition
                    // as the resolution.
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "play", playData.getAreaInfo(), playData.getItemInfo(), extrainfo);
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
     * Out-of-range indexes are ignored after being stored in currentIndex. In-range ones select
     * the item and start it with updateResolutionTag true, which allows the cover image to show.
     */
    protected void playAt(int index, long position) {
        currentIndex = index;
        if (index < 0 || index >= playData.getPlayList().size()) {
            return;
        }
        playData.selectItem(currentIndex);
        startPlayback(playData.getCurrentItem(), position, true);
    }

    /**
     * After the base class starts the stream, this hides the offline panel and arms the 3G tip.
     * The cover shows only when updateResolutionTag is set, a cover URL exists and the mode is
     * neither VERTICAL nor FULLSCREEN; a definition switch through reloadCurrentVideo passes false
     * and keeps it hidden. The overlay is released and rebuilt only when canUseVideoPlus allows,
     * so it carries the new play id.
     */
    @Override
    protected void startPlayback(final StreamItem item, final long position, final boolean updateResolutionTag) {
        super.startPlayback(item, position, updateResolutionTag);
        noNetContainer.setVisibility(INVISIBLE);
        tips3gShown = true;
        if (updateResolutionTag && !TextUtils.isEmpty(playData.getCoverUrl()) && !PlayMode.VERTICAL.equals(playMode) && !PlayMode.FULLSCREEN.equals(playMode)) {
            coverPic.setVisibility(VISIBLE);
            CommonUtils.loadCenterCropImage(coverPic, playData.getCoverUrl());
        } else {
            coverPic.setVisibility(INVISIBLE);
        }
        setPlayState(PlayState.PLAY);

        releaseVideoPlus();
        if (canUseVideoPlus()) {
            updateVideoPlusLayout();
        }
    }

    /**
     * The tip shows only when all of these hold: it is asked for directly, startPlayback has armed
     * it, MelsaNorApplication.networkType is 1, and the current stream's definition is not
     * "local". It then disarms itself and hides after 3 seconds. Any other call hides the tip.
     */
    public void show3gTips(boolean showDirectly) {
        if (showDirectly && tips3gShown && MelsaNorApplication.networkType == 1) {
            if (tips3gView != null && !"local".equals(playData.getCurrentItem().getDefinition())) {
                tips3gShown = false;
                tips3gView.setVisibility(VISIBLE);
                tips3gView.setText(CommonUtils.getStringRes(R.string.tips_3g_no_size));
                tips3gView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tips3gView.setVisibility(GONE);
                    }
                }, 3000);
            }
        } else {
            if (tips3gView != null) {
                tips3gView.setVisibility(GONE);
            }
        }
    }

    /**
     * Does not call super; the state reaches videoPlayCallback only when it is a
     * PlaybackProgressListener.
     */
    @Override
    public void setPlayState(PlayState playState) {
        if (videoPlayCallback instanceof PlaybackProgressListener) {
            ((PlaybackProgressListener) videoPlayCallback).onSourceChanged(playState);
        }
    }

    @Override
    public void onPlaybackCompleted() {
        super.onPlaybackCompleted();
    }

    /**
     * First resets view state unconditionally: index -1, active flag, rendering, buffering
     * indicator and overlay. Only if a load is in progress does it then end the session: it clears
     * keep-screen-on, stops the timer, reports PAUSE, queues the position work and resets the
     * controller. Every exception is swallowed.
     */
    @Override
    public void refreshView() {
        try {
            currentIndex = -1;
            // Re-arming isActive lets the next -10000 error in onErrorOccurred take the
            // onStartRequested path once more.
            isActive = true;
            resumeRender();
            onBufferingChanged(false);

            releaseVideoPlus();

            // Without an active load there is no session to save, so teardown stops after the UI
            // reset.
            if (mediaController == null || !isLoading) {
                return;
            }
            playerContainer.setDestroyStatus(0);
            isLoading = false;
            PlayerUtils.clearKeepScreenOn(getContext());

            stopProgressTimer();
            setPlayState(PlayState.PAUSE);
            boolean error = errorOccurred;

            if (playData != null) {

                // A completed video has its saved position deleted on the background thread.
                // Otherwise seekPosition is saved for the play id; in this class onStopUi and
                // reloadCurrentVideo set it.
                if (completed) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = playData;
                    positionHandler.sendMessage(message);
                } else {
                    //线程保存更新本地位置
                    PlayMessage playMessage = new PlayMessage();
                    //视频播放到一半时候保存进度
                    playMessage.setPosition(seekPosition);
                    playMessage.setVideo(playData);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = playMessage;
                    positionHandler.sendMessage(message);

                }
            }
            // The controller is reset after the messages are queued; they already carry playData
            // and the captured position, so they do not read controller state.
            if (mediaController != null && playData != null) {
                mediaController.reset();
            }


            stopProgressTimer();
        } catch (Exception e) {
        }

    }

    /**
     * Snapshots the playing position into seekPosition and sends position, duration and buffer
     * percent to a PlaybackProgressListener. It returns early when not playing or when duration is
     * 0; the second check keeps the percentage division below from dividing by zero.
     */
    @Override
    public void onStopUi() {
        if (!mediaController.isPlaying()) {
            return;
        }
        if (duration == 0) {
            return;
        }
        seekPosition = mediaController.getCurrentPosition();
        long pos = mediaController.getBufferPercent();

        long sPosition = 100 * seekPosition / duration;
        if (videoPlayCallback instanceof PlaybackProgressListener) {
            ((PlaybackProgressListener) videoPlayCallback).onProgress(mediaController.getCurrentPosition(), duration, mediaController.getBufferPercent());
        }
    }

    /**
     * Empty; startOrResume still calls it before onStopUi when pausing.
     */
    @Override
    public void onPauseUi() {

    }

    /**
     * Status changes are ignored here.
     */
    @Override
    public void onStatusChanged(int progress) {
    }

    /**
     * Binds views from layout_li_vod_play, including the inherited playerContainer; initHandler
     * depends on loadingImage being bound here.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        playRoot = (RelativeLayout) findViewById(R.id.rl_layout_li_media_play);
        coverPic = (SimpleDraweeView) findViewById(R.id.li_play_cont_pic);
        playerContainer = (PlayViewController) findViewById(R.id.li_play_view);
        noNetContainer = (LiPlayNoNetContainer) findViewById(R.id.li_play_no_net_container);
        loadingView = findViewById(R.id.fl_media_play_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_media_play_loading);
        operationMsgView = (TextView) findViewById(R.id.li_tv_operation_msg);
        tips3gView = (TextView) findViewById(R.id.li_tv_3g_tips);


    }

    /**
     * Wires the offline panel and the position handler after the views are bound. A tap on the
     * offline panel calls onFullscreenChanged2(true) on the callback, but only once a video is
     * set.
     */
    @Override
    public void initHandler() {
        super.initHandler();
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        noNetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playData == null) {
                    return;
                }
                if (videoPlayCallback != null) {
                    videoPlayCallback.onFullscreenChanged2(true);
                }
            }
        });

        //创建线程放出主线程
        if (positionThread == null) {
            positionThread = new HandlerThread("positionHandlerThread");
            positionThread.start();
        }
        // The handler runs on positionThread, so position database work stays off the UI thread.
        // Exceptions are printed and caught, so one bad message does not end the shared thread's
        // loop.
        positionHandler = new Handler(positionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    if (msg.what == 0) {
                        PlayDetailData video = (PlayDetailData) msg.obj;
                        // In this handler paid videos are skipped for both deletion and saving,
                        // and deletion also needs a non-empty play id.
                        if (!TextUtils.isEmpty(video.getPlayId()) && !video.isPaid()) {
                            PlayPositionDao.getInstance().deleteByContId(video.getPlayId());
                        }
                    } else if (msg.what == 1) {
                        PlayMessage playMessage = (PlayMessage) msg.obj;
                        PlayDetailData video = playMessage.getVideo();
                        if (!video.isPaid()) {
                            PlayPosition playPosition = new PlayPosition();
                            playPosition.contId = video.getPlayId();
                            playPosition.position = playMessage.getPosition();
                            PlayPositionDao.getInstance().savePosition(playPosition);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


    }

    @Override
    public PlayDetailData getVideo() {
        return playData;
    }

    /**
     * Carries the video and position from refreshView to the background handler. refreshView sets
     * only video and position, so name and isFinished keep their defaults there.
     */
    class PlayMessage {
        private PlayDetailData video;
        private String name;
        private long position;
        private boolean isFinished;

        public boolean getFinished() {
            return isFinished;
        }

        public void setFinished(boolean finished) {
            isFinished = finished;
        }

        public PlayDetailData getVideo() {
            return video;
        }

        public void setVideo(PlayDetailData video) {
            this.video = video;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }


    /**
     * Seek-bar callbacks. START marks seeking and stops progress updates while dragging. STOP
     * clears the flag, converts the percent to a time, restarts the timer and seeks; for example,
     * progress 25 of a 200000 ms duration gives 50000.
     */
    @Override
    public void onItemStop(PlayItem playItem, int progress) {
        if (playItem.equals(PlayItem.START)) {
            isSeeking = true;
            stopProgressTimer();
        } else if (playItem.equals(PlayItem.STOP)) {
            isSeeking = false;

            long position = progress * duration / 100;
            startProgressTimer();
            if (mediaController != null) {
                seekTo(position);
            }
        } else {
            progress = (int) (progress * duration / 100);
        }
    }

    /**
     * Passes buffering progress to the callback as onProgress(8) followed by onSeek with the
     * value.
     */
    @Override
    public void onBufferingUpdate(int progress) {
        if (videoPlayCallback != null) {
            videoPlayCallback.onProgress(8);
            videoPlayCallback.onSeek(progress);
        }
    }

    /**
     * Turns a start request into onFullscreenChanged2(true) on the callback; onErrorOccurred also
     * uses this for its first -10000 error.
     */
    @Override
    public void onStartRequested() {
        if (videoPlayCallback != null) {
            videoPlayCallback.onFullscreenChanged2(true);
        }
    }

    /**
     * Rendering resumes in every case. The rest acts only when the callback exists and the
     * destroyed status is 3: the status is cleared to 0 and onFullscreenChanged2(true) is called.
     * All three network and buffer branches below make that same call.
     */
    @Override
    public void onStopRequested() {
        resumeRender();
        if (videoPlayCallback != null && getDestroyedStatus() == 3) {
            playerContainer.setDestroyStatus(0);
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                    videoPlayCallback.onFullscreenChanged2(true);
                } else {
                    videoPlayCallback.onFullscreenChanged2(true);
                }
            } else {
                videoPlayCallback.onFullscreenChanged2(true);
            }
        }
    }

    /**
     * Saves the chosen definition as the preferred bitrate for later loadVideoUrl calls. Choosing
     * the stream already playing is treated as a stop request. Any other choice selects that
     * stream and reloads it at the current position, or at 0 when live.
     */
    @Override
    public void onPositionChanged(int definitionIndex) {
        AppSettings.getInstance().setCurrentVideoBit(DefinitionUtils.toIndex(playData.getPlayList().get(definitionIndex).getDefinition()));
        isPlaying();
        StreamItem item = playData.getPlayList().get(definitionIndex);
        if (playData.getCurrentItem().isSameAs(item)) {
            onStopRequested();
            return;
        }
        currentIndex = definitionIndex;
        playData.selectItem(definitionIndex);
        reloadCurrentVideo();
    }


    /**
     * Restarts the selected stream with updateResolutionTag false, so no cover shows. A live
     * stream restarts from 0; otherwise it resumes from the controller's current position, which
     * is also stored in seekPosition.
     */
    public void reloadCurrentVideo() {
        resumeRender();
        if (startFromBeginning) {
            startPlayback(playData.getCurrentItem(), 0L, false);

        } else {
            seekPosition = mediaController.getCurrentPosition();
            startPlayback(playData.getCurrentItem(), seekPosition, false);
        }

    }

    /**
     * No previous video exists here; the request is ignored.
     */
    @Override
    public void onPreviousRequested() {

    }

    /**
     * Nothing to set up in this view.
     */
    @Override
    public void initPlayer() {

    }

    /**
     * No next video exists here; the request is ignored.
     */
    @Override
    public void onNextRequested() {

    }

    /**
     * Retry is delegated to the callback's onResumePlay.
     */
    @Override
    public void onRetryRequested() {
        if (videoPlayCallback != null) {
            videoPlayCallback.onResumePlay();
        }
    }

    /**
     * 缓存进度
     */
    public synchronized long getCacheSize(String name) {
        try {
            // Live streams always start at 0. Otherwise the stored position for the play id is
            // returned, and any DAO failure also yields 0.
            if (startFromBeginning) {
                return 0;
            }
            return PlayPositionDao.getInstance().getPosition(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Exposes the offline panel so callers can show or hide it.
     */
    public View getNoNetView() {
        return noNetContainer;
    }

    /**
     * Error -10000 while active is handled once: isActive is cleared, onStartRequested is called,
     * and false is returned without showing the offline panel. A repeat while inactive, or any
     * other error, hides the cover, shows the offline panel and defers to the base class.
     */
    @Override
    public boolean onErrorOccurred(int what, int extra) {
        if (what == -10000) {
            if (isActive) {
                isActive = false;
                onStartRequested();
                return false;
            }
        }
        if (coverPic != null) {
            coverPic.setVisibility(INVISIBLE);
        }
        noNetContainer.setVisibility(VISIBLE);
        return super.onErrorOccurred(what, extra);
    }

    /**
     * Info codes 3 and 702 hide the cover image; every code is still passed to the base class.
     */
    @Override
    public boolean onInfo(int what, int extra2) {
        if (what == 3 || what == 702) {
            if (coverPic != null) {
                coverPic.setVisibility(INVISIBLE);
            }
        }
        return super.onInfo(what, extra2);
    }

    /**
     * Reads the NetChangeBean from the "netChangeBean" extra. Status 1 triggers the 3G tip and,
     * for live streams with free flow open, sets the stream URL again. A missing bean adds nothing
     * beyond the base handling.
     */
    @Override
    public void setNetChange(Intent intent) {
        super.setNetChange(intent);
        NetChangeBean bean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (bean != null && bean.getCurrentStatus() == 1) {
            show3gTips(true);
            if (startFromBeginning) {//直播状态下
                if ((FreeFlowManager.isFreeFlowOpen())) {
                    seekToStartPosition();
                }
            }
        }
    }

    /**
     * 直播时重新设置当前播放地址
     */
    public void seekToStartPosition() {
        // Sets the controller's data source to the current item's URL again. The guards make this
        // a no-op until a controller, a video and a stream exist.
        if (mediaController != null && playData != null && playData.getCurrentItem() != null) {
            mediaController.setDataSourceUrl(playData.getCurrentItem().getUrl());
        }
    }

    public void setVideoPlusParent(ViewGroup container) {
        this.videoPlusParent = container;
    }

    /**
     * The rendered video size goes to the player container and then to the overlay, keeping both
     * aligned; nothing happens before initView binds playerContainer.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (playerContainer != null) {
            playerContainer.setViewSize(videoWidth, videoHeight);
            updateVideoPlusSize(videoWidth, videoHeight);
        }
    }

    /**
     * Adjusts only an attached, visible overlay, which is why showVideoPlus calls it again when
     * the overlay becomes visible. When getVideoUrl() is "1", the size is fitted to a 9:16
     * portrait box for the mode. INLIST sizes are remembered for updateVideoPlusLayout, and the
     * final size is sent to the overlay.
     */
    public void updateVideoPlusSize(int videoWidth, int videoHeight) {
        if (videoPlus != null && videoPlus.getView().getParent() != null) {
            if (videoPlus.getView().getVisibility() == View.VISIBLE) {

                if ("1".equals(playData.getVideoUrl())) {
                    // NORMAL mode centers a 9:16 column inside the given width: for 1080 by 608, w
                    // = 342 and leftMargin = (1080 - 342) / 2 = 369.
                    if (playMode == PlayMode.NORMAL) {
                        //竖向视频，特别处理一下
                        int w = videoHeight * 9 / 16;
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = (videoWidth - w) / 2;
                        videoWidth = w;

                    } else if (playMode == PlayMode.VERTICAL) {
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                        // In VERTICAL mode the overlay starts at the left edge. With a navigation
                        // bar shown, its height is derived as width * 16 / 9, e.g. 1080 gives
                        // 1920.
                        if (ScreenUtils.isNavBarShown()) {
                            videoHeight = videoWidth * 16 / 9;
                        }

                    } else if (playMode == PlayMode.INLIST) {
                        // Only portrait-shaped sizes are adjusted in INLIST, by comparing the
                        // screen's 9:16 height with the screen height. On 1080 by 1800, maxHeight
                        // 1920 exceeds 1800, so w = 1012 and leftMargin = 34. On 1080 by 1920 it
                        // fits, so the height becomes 1920 and the box is centered vertically.
                        if (videoHeight > videoWidth) {
                            //如果高大于宽，有可能是当前正在竖屏播放的视频队列
                            int screenWidth = ScreenUtils.getScreenWidth();
                            int screenHeight = ScreenUtils.getScreenHeight();
                            int maxHeight = screenWidth * 16 / 9;
                            if (maxHeight > screenHeight) {
                                //maxHeight 超过了可视高度，走可视高度
                                int w = screenHeight * 9 / 16;
                                ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = (screenWidth - w) / 2;
                                videoWidth = w;
                                // When the screen caps the height, the top margin is the status
                                // bar height if a navigation bar is shown, else 0.
                                if (ScreenUtils.isNavBarShown()) {
                                    ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight();
                                } else {
                                    ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                                }
                            } else {
                                //maxHeight 没超过可视高度，走可视宽度
                                ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                                videoHeight = maxHeight;
                                // With a navigation bar, the status bar height is subtracted
                                // before centering vertically.
                                if (ScreenUtils.isNavBarShown()) {
                                    ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = (screenHeight - ScreenUtils.getStatusBarHeight() - videoHeight) / 2;
                                } else {
                                    ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = (screenHeight - videoHeight) / 2;

                                }
                            }

                        }
                    }
                }
                // Stored INLIST sizes let a later updateVideoPlusLayout in MOVE or INLIST reuse
                // the fitted size instead of the screen default.
                if (playMode == PlayMode.INLIST) {
                    liveWidth = videoWidth;
                    liveHeight = videoHeight;
                }
                // Both branches send the same size, so the navigation bar does not change what the
                // overlay receives.
                if (ScreenUtils.isNavBarShown()) {
                    LVPSize size = new LVPSize();
                    size.setWidth(videoWidth);
                    size.setHeight(videoHeight);
                    videoPlus.notifyVideoScreenChanged(size);
                } else {
                    LVPSize size = new LVPSize();
                    size.setWidth(videoWidth);
                    size.setHeight(videoHeight);
                    videoPlus.notifyVideoScreenChanged(size);
                }

            }

        }
    }

    /**
     * Shows or hides the overlay at a full-screen portrait size. The height is screen width * 16 /
     * 9 when a navigation bar is shown (1080 gives 1920), otherwise screen height plus navigation
     * bar height.
     */
    public void setVideoPlusVisible(boolean isVisible) {
        int height;
        if (ScreenUtils.isNavBarShown()) {
            height = (int) (ScreenUtils.getScreenWidth() * 16d / 9d);
        } else {
            height = ScreenUtils.getScreenHeight() + ScreenUtils.getNavBarHeight();
        }


        showVideoPlus(isVisible, ScreenUtils.getScreenWidth(), height);
    }

    /**
     * Acts only on a real visibility change. Becoming visible also triggers a resize, because
     * updateVideoPlusSize skips a hidden overlay; hiding uses GONE.
     */
    public void showVideoPlus(boolean isVisible, int videoWidth, int videoHeight) {
        if (videoPlus == null) {
            return;
        }

        if (isVisible && videoPlus.getView().getVisibility() != View.VISIBLE) {
            videoPlus.getView().setVisibility(View.VISIBLE);
            updateVideoPlusSize(videoWidth, videoHeight);
        } else if (!isVisible && videoPlus.getView().getVisibility() != View.GONE) {
            videoPlus.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Must be set before the overlay is created to affect its config type; the MQTT checks read it
     * each time.
     */
    public void setVideoPlusLive(boolean live) {
        videoPlusLive = live;
    }

    /**
     * The overlay is allowed only for a set video whose load is in progress and not completed;
     * updateVideoPlusLayout releases it otherwise.
     */
    private boolean canUseVideoPlus() {
        return playData != null && (isLoading && !completed);
    }

    /**
     * Ignores a null size or a missing video. An existing overlay is only resized, so its
     * identifier and type change only after releaseVideoPlus. A new one gets the play id, an
     * optional nodeId from the video's user info and the LiveOS or VideoOS type, then is wired to
     * both interfaces and started. When canUseVideoPlus is false, videoPlus stays null.
     */
    private void createVideoPlus(LVPSize size) {
        if (size == null) {
            return;
        }

        if (playData == null) {
            return;
        }
        if (videoPlus != null) {
            videoPlus.notifyVideoScreenChanged(size);
            return;
        }
        if (canUseVideoPlus()) {
            LVPControllerConfig config = new LVPControllerConfig();
            config.setIdentifier(playData.getPlayId());

            Map<String, String> mapExtend = new HashMap<String, String>();

            if (playData.getUserInfo() != null) {
                mapExtend.put("nodeId", playData.getUserInfo().getUserId());
            }
            config.setExtendMap(mapExtend);

            config.setType(videoPlusLive ? LVPControllerConfig.LVPConfigType.LiveOS : LVPControllerConfig.LVPConfigType.VideoOS);

            videoPlus = new LVPController(getContext(), config, size);

            videoPlus.setLVPVideoPlayerInterface(playerInterface);
            videoPlus.setmLVPControllerStatusNotifyInterface(statusNotifyInterface);
            videoPlus.start();
        }
    }

    /**
     * Reports the player's duration and position to the overlay in whole seconds by integer
     * division, e.g. 65432 ms becomes 65; both return 0 before a controller exists.
     */
    LVPVideoPlayerInterface playerInterface = new LVPVideoPlayerInterface() {
        @Override
        public long lvp_videoPlayerCurrentDuration() {
            if (mediaController != null) {
                return mediaController.getDuration() / 1000;
            } else {
                return 0;
            }

        }

        @Override
        public long lvp_videoPlayerCurrentTime() {
            if (mediaController != null) {
                return mediaController.getCurrentPosition() / 1000;
            } else {
                return 0;
            }
        }
    };

    /**
     * Handles overlay actions keyed by "actType"; missing or empty values are ignored. "openLink"
     * parses "actValue" into a ThirdMessageBean, sends a request with its extra value when
     * present, and opens the link only from an Activity context. "vpRequestStatus" with value "1"
     * in live mode subscribes this view to the MQTT topic named by the play id.
     */
    LVPControllerStatusNotifyInterface statusNotifyInterface = new LVPControllerStatusNotifyInterface() {

        @Override
        public void lvp_interfaceActionNotify(Map<String, String> map) {
            if (map == null || TextUtils.isEmpty(map.get("actType"))) {
                return;
            }
            String actType = map.get("actType");
            if (actType.equals("openLink")) {
                String result = map.get("actValue");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                ThirdMessageBean msg = ThirdMessageBean.toBean(result);
                if (!TextUtils.isEmpty(msg.getExtra())) {
                    RequestHelper.sendRequest(msg.getExtra(), new HashMap<String, String>());

                }
                if (getContext() instanceof Activity) {
                    IntentNavigator.openUrlWithBundle(getContext(), msg.getFwType(), msg.getLinkType(), msg.getUrl(), msg.getId(), false, msg.getBundle());

                }
            } else if (actType.equals("vpRequestStatus")) {
                String result = map.get("actValue");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (result.equals("1") && videoPlusLive) {
                    //连接成功,直播情况下上报连接
                    List<String> topics = new ArrayList<>();
                    topics.add(playData.getPlayId());
                    MqttTopicManager.getInstance().subscribe(VerticalMediaPlayView.this, topics);
                }
            }
        }
    };

    /**
     * Detaches the overlay view from whatever parent holds it, stops it, drops the reference and
     * unsubscribes from MQTT; a second call does nothing.
     */
    public void releaseVideoPlus() {
        if (videoPlus != null) {
            if (videoPlus.getView().getParent() != null) {
                ((ViewGroup) videoPlus.getView().getParent()).removeView(videoPlus.getView());
            }
            videoPlus.stop();
            videoPlus = null;
            MqttTopicManager.getInstance().unsubscribe(this);
        }

    }

    /**
     * Adds the overlay on top of the video, filling its parent (-1 is MATCH_PARENT for both
     * dimensions). It is added at most once, since an attached view is skipped, and the parent
     * defaults to playRoot.
     */
    public void attachVideoPlus() {
        if (videoPlus != null) {

            if (videoPlusParent == null) {
                videoPlusParent = playRoot;
            }

            if (videoPlus.getView().getParent() == null) {
                videoPlusParent.addView(videoPlus.getView(), -1, -1);
                videoPlus.getView().bringToFront();
            }
        }
    }

    /**
     * Releases the overlay when it may not be used; otherwise creates or resizes it for the
     * current mode and sets its margins. MOVE, INLIST and FULLSCREEN set margins without a null
     * check: when canUseVideoPlus is true, createVideoPlus always leaves an overlay in place.
     */
    private void updateVideoPlusLayout() {
        if (!canUseVideoPlus()) {
            releaseVideoPlus();
        } else {

            // MOVE and INLIST reuse the last fitted INLIST size, or default to the screen width by
            // a 16:9 height, e.g. 1080 by 607.
            if (playMode.equals(PlayMode.MOVE) || playMode.equals(PlayMode.INLIST)) {
                LVPSize mCurrentMaxSize = new LVPSize();
                if (liveWidth != 0 && liveHeight != 0) {
                    mCurrentMaxSize.setWidth(liveWidth);
                    mCurrentMaxSize.setHeight(liveHeight);
                } else {

                    mCurrentMaxSize.setWidth(ScreenUtils.getScreenWidth());
                    mCurrentMaxSize.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
                }
                createVideoPlus(mCurrentMaxSize);
                attachVideoPlus();
                ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
            }

            if (playMode.equals(PlayMode.NORMAL)) {
                // A getVideoUrl() of "0" gets a landscape overlay, screen width by width * 9 / 16,
                // with no margins; both navigation-bar branches do the same.
                if ("0".equals(getVideo().getVideoUrl())) {
                    if (ScreenUtils.isNavBarShown()) {
                        LVPSize mCurrentMaxSize = new LVPSize();
                        mCurrentMaxSize.setWidth(ScreenUtils.getScreenWidth());
                        mCurrentMaxSize.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
                        createVideoPlus(mCurrentMaxSize);
                        attachVideoPlus();
                        if (videoPlus != null) {
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                        }
                    } else {
                        LVPSize mCurrentMaxSize = new LVPSize();
                        mCurrentMaxSize.setWidth(ScreenUtils.getScreenWidth());
                        mCurrentMaxSize.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
                        createVideoPlus(mCurrentMaxSize);
                        attachVideoPlus();
                        if (videoPlus != null) {
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                        }
                    }
                } else {


                    // Otherwise a portrait box is derived: w = 9 * screenWidth / 16 becomes the
                    // height and h = w * 9 / 16 the width, centered horizontally. For 1080, w =
                    // 607.5, h ≈ 341.7 and leftMargin = 369.
                    float w = (float) 9 * (float) (ScreenUtils.getScreenWidth()) / (16f);
                    float h = w * 9f / 16f;
                    if (ScreenUtils.isNavBarShown()) {
                        LVPSize mCurrentMaxSize = new LVPSize();
                        mCurrentMaxSize.setWidth(h);
                        mCurrentMaxSize.setHeight(w);
                        createVideoPlus(mCurrentMaxSize);
                        attachVideoPlus();
                        if (videoPlus != null) {
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = (int) ((ScreenUtils.getScreenWidth() - h) / 2f);
                        }
                    } else {
                        LVPSize mCurrentMaxSize = new LVPSize();
                        mCurrentMaxSize.setWidth(h);
                        mCurrentMaxSize.setHeight(w);
                        createVideoPlus(mCurrentMaxSize);
                        attachVideoPlus();
                        if (videoPlus != null) {
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = (int) ((ScreenUtils.getScreenWidth() - h) / 2f);
                        }
                    }

                }

            }

            // FULLSCREEN uses a 16:9 box whose height is the screen width, e.g. 1080 gives 1920 by
            // 1080, with leftMargin (screenHeight - 1920) / 2.
            if (playMode.equals(PlayMode.FULLSCREEN)) {
                LVPSize mCurrentMaxSize = new LVPSize();
                mCurrentMaxSize.setWidth((int) ((double) (ScreenUtils.getScreenWidth()) / (double) 9 * 16));
                mCurrentMaxSize.setHeight(ScreenUtils.getScreenWidth());
                createVideoPlus(mCurrentMaxSize);
                attachVideoPlus();
                ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = (int) ((ScreenUtils.getScreenHeight() - ((double) (ScreenUtils.getScreenWidth()) / (double) 9 * 16)) / 2D);


            }

            // VERTICAL uses the full width and a 16:9 portrait height. With a navigation bar the
            // height is width * 16 / 9, centered below the status bar. Otherwise the height is
            // screen height plus navigation bar, while the top margin is still computed from width
            // * 16 / 9.
            if (playMode.equals(PlayMode.VERTICAL)) {
                if (ScreenUtils.isNavBarShown()) {
                    LVPSize mCurrentMaxSize = new LVPSize();
                    mCurrentMaxSize.setWidth(ScreenUtils.getScreenWidth());
                    mCurrentMaxSize.setHeight((int) ((double) (ScreenUtils.getScreenWidth()) * 16 / (double) 9));
                    createVideoPlus(mCurrentMaxSize);
                    attachVideoPlus();
                    if (videoPlus != null) {
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = (int) ((ScreenUtils.getScreenHeight()
                                - ScreenUtils.getStatusBarHeight()
                                - ((double) (ScreenUtils.getScreenWidth()) * 16 / (double) 9)) / 2D);
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                    }
                } else {
                    LVPSize mCurrentMaxSize = new LVPSize();
                    mCurrentMaxSize.setWidth(ScreenUtils.getScreenWidth());
                    mCurrentMaxSize.setHeight(ScreenUtils.getScreenHeight() + ScreenUtils.getNavBarHeight());
                    createVideoPlus(mCurrentMaxSize);
                    attachVideoPlus();

                    if (videoPlus != null) {
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).topMargin = (int) ((ScreenUtils.getScreenHeight()
                                - ((double) (ScreenUtils.getScreenWidth()) * 16 / (double) 9)) / 2D);
                        ((RelativeLayout.LayoutParams) videoPlus.getView().getLayoutParams()).leftMargin = 0;
                    }
                }


            }

        }
    }

    /**
     * 直播收到广告更新广告接口
     */
    @Override
    public void onMessage(String topic, MqttMsgProtocol msg) {
        // Only live overlays react, only to the topic equal to the current play id, and only a
        // "refresh_ad" message restarts the overlay.
        if (videoPlusLive && !TextUtils.isEmpty(topic) && topic.equals(playData.getPlayId())) {
            if (videoPlus != null && msg != null && !TextUtils.isEmpty(msg.getMsg_type()) && msg.getMsg_type().equals("refresh_ad")) {
                videoPlus.restart();
            }
        }
    }

    /**
     * A new message cancels the pending hide before posting another, so each message stays up 3
     * seconds from its own show; hiding is immediate.
     */
    public void showOperationMsg(boolean isShow, String msg) {
        if (operationMsgView == null) {
            return;
        }
        if (isShow) {
            operationMsgView.removeCallbacks(hideOperationMsgTask);
            operationMsgView.setVisibility(VISIBLE);
            operationMsgView.setText(msg);
            operationMsgView.postDelayed(hideOperationMsgTask, 3000);
        } else {
            operationMsgView.setVisibility(GONE);
        }
    }

    /**
     * Kept in a field so showOperationMsg can cancel this same Runnable with removeCallbacks.
     */
    private Runnable hideOperationMsgTask = new Runnable() {
        @Override
        public void run() {
            operationMsgView.setVisibility(GONE);
        }
    };

    /**
     * Online, it always passes true. Offline, it compares the buffer percent with the playback
     * percent: position 40000 of 100000 ms is 40, so a buffer of 60 passes
     * onFullscreenChanged2(false) and a buffer of 30 passes true. The duration check guards the
     * division, and 100L keeps the product in long arithmetic.
     */
    public void applyNetworkPlayState() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                videoPlayCallback.onFullscreenChanged2(false);
            } else {
                videoPlayCallback.onFullscreenChanged2(true);
            }
        } else {
            videoPlayCallback.onFullscreenChanged2(true);
        }
    }

    /**
     * Nothing to reset in this view.
     */
    @Override
    public void resetControls() {

    }

    /**
     * Always returns false whatever the controller is doing; startOrResume and onStopUi read
     * mediaController.isPlaying() for the real state.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * The vertical player has no next-video list, so there is nothing to switch to.
     */
    @Override
    public void onPageChanged(int index) {
    }
}
