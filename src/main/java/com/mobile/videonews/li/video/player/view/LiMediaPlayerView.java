/*
 * Extends MediaPlayerView into a full player screen that turns touch gestures into seeking,
 * brightness, volume and a close drag, rearranges its child views for each PlayMode, and hosts an
 * LVPController overlay on top of the video. startPlayback starts a stream, logs its start and
 * sets tips and mute state, and refreshView tears a load down again, queuing position saves and
 * end logs to a shared background handler before stopping the controller. Touches go through
 * onTouchEvent, which hands most of them to a GestureDetector. onScroll classifies each gesture
 * once by setting one of the flags prepared, adjustingBrightness, adjustingVolume or
 * changingToClose, and the finger-up branch acts on that flag and clears it. The overlay is built
 * only while isPlayable holds, resized on every mode or size change, released on each new stream,
 * and restarted by MQTT messages for live content.
 */
package com.mobile.videonews.li.video.player.view;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPController;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerConfig;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerStatusNotifyInterface;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPSize;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPVideoPlayerInterface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.PlayerConstants.PlayMode;
import com.li.libaseplayer.base.StreamFilter;
import com.li.libaseplayer.base.StreamItem;
import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.util.PlayerProvider;
import com.melsanor.player.util.PlayerUtils;
import com.melsanor.player.view.LiPlayView;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.MqttTopicManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.db.entity.PlayPosition;
import com.mobile.videonews.li.video.net.http.protocol.im.MqttMsgProtocol;
import com.mobile.videonews.li.video.player.control.PlaybackListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MessageListener so onMessage receives MQTT messages once the overlay's status
 * callback subscribes this view for the current content id.
 */
public class LiMediaPlayerView extends MediaPlayerView implements MqttTopicManager.MessageListener {

    /**
     * Computed once when the class loads. A finger must move more than this distance along an axis
     * before a gesture is classified; onInterceptTouchEvent uses the same distance.
     */
    private static final float scrollThreshold = ScreenUtils.dp2px(15);
    /**
     * The gesture flags are cleared in onDown, so each gesture starts unclassified and onScroll
     * sets at most one of them.
     */
    private boolean adjustingVolume = false;
    private boolean adjustingBrightness = false;
    private boolean changingToClose = false;
    /**
     * Set from enterVerticalMode. While true, setPlayMode(VERTICAL) runs the open animation
     * instead of resizing, and loadVideoUrl returns at once; the animation's end clears it.
     */
    private boolean floating;
    /**
     * Screen width captured with the target view; the open animation keeps the view at this width
     * while only its height grows.
     */
    private int originalWidth;
    /**
     * Sent as downScroll in the stop message so the end log is recorded as a down_scroll action
     * rather than a click; startPlayback clears it for each new stream.
     */
    private boolean closeTag = false;

    /**
     * Height of the target view the open animation starts from; setVerticalHeight can also set it.
     */
    private int verticalHeight;

    /**
     * Window Y of the target view; the open animation moves this view from here up to 0.
     */
    private float verticalY;
    private TextView adTipsView;
    private ImageView smallCloseView;
    private ImageView volumeIcon;
    /**
     * autoPlay picks an autoplay action log over a click log in startPlayback; autoPlay or
     * autoPlayPending can trigger the mobile-data tip. refreshView clears both.
     */
    private boolean autoPlay = false;
    private boolean autoPlayPending = false;
    /**
     * Read by hideShareGuide and by onPlaybackCompleted, where it hides the share finish
     * container.
     */
    private boolean verticalTouch;
    /**
     * True when a gesture began inside the status bar height; the whole gesture then goes to the
     * superclass instead of the player gestures.
     */
    private boolean touchInStatusBar;
    /**
     * When true, updateVideoPlusLayout hides tips3gView in NORMAL, FULLSCREEN and VERTICAL modes
     * and clears it; refreshView also clears it.
     */
    private boolean tipPending;
    private RelativeLayout playLayout;
    private LiPlayVolumeContainer volumeContainer;
    private LiPlayBrightnessContainer brightnessContainer;
    private LiPlaySeekContainer seekContainer;

    /**
     * Built in a field initializer and fed only from onTouchEvent, after the drag handler, the
     * status-bar check, the live guard and the finger-up branch have passed on the event.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A single tap toggles the controls unless the callback is a PlaybackListener that
            // reports playback as paused.
            if (videoPlayCallback == null || !(videoPlayCallback instanceof PlaybackListener)
                    || !((PlaybackListener) videoPlayCallback).isPlaybackPaused()) {
                toggleControls();
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap while playing pauses, logged as a pause click. For live content
            // (startFromBeginning, set by setLive) the stream is stopped instead, since
            // startOrResume reloads the live URL rather than resuming; pausedByUser then lets
            // later touches through the live guard in onTouchEvent.
            if (mediaController.isPlaying()) {
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "pause", playData.getAreaInfo(), playData.getItemInfo());
                if (startFromBeginning) {
                    mediaController.stop();
                    onPlaybackPaused();
                    pausedByUser = true;
                } else {
                    mediaController.pause();
                }
            } else if (videoPlayCallback != null) {
                // Compares the buffered percentage with the played percentage. For example,
                // position 30000 of 120000 is 25, so 40 buffered gives onFullscreenChanged2(false) and
                // 20 gives true. The 100L keeps the product in long arithmetic.
                if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                    videoPlayCallback.onFullscreenChanged2(false);
                } else {
                    videoPlayCallback.onFullscreenChanged2(true);
                }
            }
            // The superclass result is returned, so the pause or callback above is the only effect
            // of the double tap.
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 can be null when the detector missed the down event; the scroll is then left
            // unhandled.
            if (e1 != null && e2 != null) {
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // In list mode scrolling is refused when progress changes are turned off or once
                // brightness or volume was chosen, so those two adjustments do not run in list
                // mode; the finger-up branch only clears their flags there.
                if (playMode.equals(PlayMode.INLIST)
                        && (!canChangeProgress || adjustingBrightness || adjustingVolume)) {
                    return false;
                }
                // Classification phase: no gesture type has been chosen yet for this touch.
                if (!prepared && !adjustingVolume && !adjustingBrightness && !changingToClose) {
                    // A horizontal seek is offered only for non-live content once the controller
                    // is prepared; otherwise only vertical gestures can be chosen.
                    if (!startFromBeginning && mediaController.isPrepared()) {
                        // The horizontal test runs first, so a diagonal move past the threshold on
                        // both axes becomes a seek.
                        if (Math.abs(deltaX) > scrollThreshold) {
                            prepared = true;
                            setControlsVisible(false);
                            seekContainer.setVisibility(View.VISIBLE);
                        } else if (Math.abs(deltaY) > scrollThreshold) {
                            // In VERTICAL mode a vertical swipe becomes a close drag, reported by
                            // startShareGuide, instead of brightness or volume.
                            if (playMode.equals(PlayMode.VERTICAL)) {
                                changingToClose = true;
                            } else if (e1.getX() < getWidth() / 2) {
                                // left half adjusts brightness, right half adjusts volume
                                adjustingBrightness = true;
                            } else {
                                adjustingVolume = true;
                            }
                        }
                    } else if (Math.abs(deltaY) > scrollThreshold) {
                        if (playMode.equals(PlayMode.VERTICAL)) {
                            changingToClose = true;
                        } else if (e1.getX() < getWidth() / 2) {
                            adjustingBrightness = true;
                        } else {
                            adjustingVolume = true;
                        }
                    }
                } else if (prepared) {
                    // Seek drag in progress: the target is the start position plus the finger's
                    // horizontal travel scaled by seekScale, kept within 0 and duration. Example:
                    // start 60000 ms, seekScale 294.1 ms per pixel and deltaX +102 px give 90000
                    // ms; a large leftward drag stops at 0.
                    prepared = true;
                    seekTargetPosition = (int) (seekStartPosition + seekScale * deltaX);
                    if (seekTargetPosition < 0L) {
                        seekTargetPosition = 0L;
                    } else if (seekTargetPosition >= duration) {
                        seekTargetPosition = duration;
                    }
                    // Only the preview moves here; the actual seek happens when the finger lifts.
                    seekContainer.updateProgress(deltaX, seekTargetPosition, duration);
                } else if (adjustingBrightness) {
                    // Created on demand when the layout had no brightness container.
                    if (brightnessContainer == null) {
                        brightnessContainer = new LiPlayBrightnessContainer(getContext());
                    }
                    brightnessContainer.showWithMode(LiMediaPlayerView.this, playMode);
                    // Upward movement gives a positive delta, doubled, so dragging up brightens;
                    // the distance is measured from the gesture's first point, not from the last
                    // scroll step.
                    float delta = (e1.getY() - e2.getY()) * 2.0F;
                    brightnessContainer.adjustBrightness(getContext(), delta);
                } else if (adjustingVolume) {
                    if (volumeContainer == null) {
                        // Created on demand when the layout had no volume container.
                        volumeContainer = new LiPlayVolumeContainer(getContext());
                    }
                    volumeContainer.adjustTopMargin(playMode);
                    // The delta is negated before use, so dragging up raises the volume;
                    // resetControls then switches the mute icon if the level reached or left zero.
                    float delta = (e2.getY() - e1.getY()) * 2.0F;
                    volumeContainer.setVolume(-delta);
                    resetControls();
                    if (topContainer != null) {
                        topContainer.refreshVolumeIcon();
                    }
                }
                // Once both events exist the scroll counts as handled even when no gesture type
                // has been chosen yet.
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Maps the view width minus a 20dp margin onto the whole duration. Example: duration
            // 300000 ms, width 1080 px and a margin of 60 px give 300000 / 1020, about 294.1 ms
            // per pixel.
            seekScale = (float) duration / (getWidth() - ScreenUtils.dp2px(20));
            // Snapshots the position each drag is measured from, and resets the target so a
            // release without movement seeks to where playback already is.
            seekStartPosition = mediaController.getCurrentPosition();
            seekTargetPosition = seekStartPosition;
            prepared = false;
            adjustingBrightness = false;
            adjustingVolume = false;
            changingToClose = false;
            // Any touch removes the one-time vertical hint.
            hideVerticalHint();
            return true;
        }
    });

    /**
     * The three constructors only forward to MediaPlayerView.
     */
    public LiMediaPlayerView(Context context) {
        super(context);
    }

    public LiMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Cleared whenever a new stream starts.
    private boolean playbackEnded;

    /**
     * Marks the next stop log as a down-scroll action; startPlayback clears it again.
     */
    public void setCloseTag(boolean closeTag) {
        this.closeTag = closeTag;
    }

    @Override
    public void onPlaybackPaused() {
        super.onPlaybackPaused();
        this.playButton.setImageResource(R.drawable.sl_play);
    }

    @Override
    public void onPlaybackStarted() {
        super.onPlaybackStarted();
        this.playButton.setImageResource(R.drawable.sl_pause);
    }

    /**
     * Lets startPlayback treat the next stream as auto-played when it decides whether to show the
     * mobile-data tip; refreshView clears it.
     */
    public void setAutoPlayPending(boolean autoPlay) {
        this.autoPlayPending = autoPlay;
    }

    /**
     * The overlay may exist only while this holds: data is set, a load is active and playback has
     * not completed. updateVideoPlusLayout releases the overlay when it is false.
     */
    private boolean isPlayable() {
        return playData != null && isLoading && !completed;
    }

    /**
     * Returns whether the current gesture was classified as a close drag, either by a vertical
     * swipe in VERTICAL mode or by onInterceptTouchEvent.
     */
    public boolean startShareGuide() {
        return changingToClose;
    }

    public void setChangeToClose(boolean changingToClose) {
        this.changingToClose = changingToClose;
    }

    /**
     * Binds the layout's child views after the superclass setup, many of them into superclass
     * fields. The volume and brightness containers may be null when the layout lacks them, which
     * is why the gesture code and setPlayMode check them.
     */
    @Override
    public void initView(Context context) {
        super.initView(context);
        playLayout = (RelativeLayout) this.findViewById(R.id.rl_layout_li_media_play);
        playerContainer = (LiPlayView) this.findViewById(R.id.li_play_view);
        controlContainer = (LiPlayControlContainer) this.findViewById(R.id.li_play_control_container);
        topContainer = (LiPlayTopContainer) this.findViewById(R.id.li_play_top_container);
        noNetContainer = (LiPlayNoNetContainer) this.findViewById(R.id.li_play_no_net_container);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar_media_play_bottom);
        mediaContainer = this.findViewById(R.id.view_media_play_bottom_navigation);
        smallCloseView = (ImageView) this.findViewById(R.id.iv_media_play_small_close);
        bufferView = this.findViewById(R.id.fl_media_play_loading);
        loadingImage = (ImageView) this.findViewById(R.id.iv_media_play_loading);
        coverImage = (SimpleDraweeView) this.findViewById(R.id.li_play_cont_pic);
        tips3gView = (TextView) this.findViewById(R.id.li_tv_3g_tips);

        volumeIcon = (ImageView) this.findViewById(R.id.iv_media_play_volume);
        adTipsView = (TextView) this.findViewById(R.id.li_tv_ad_tips);

        seekContainer = (LiPlaySeekContainer) this.findViewById(R.id.li_play_seek_container);
        operationContainer = (LiPlayOperationContainer) this.findViewById(R.id.li_play_operation_container);
        toastView = (TextView) this.findViewById(R.id.li_tv_operation_msg);

        volumeContainer = (LiPlayVolumeContainer) this.findViewById(R.id.li_play_volume_container);
        brightnessContainer = (LiPlayBrightnessContainer) this.findViewById(R.id.li_play_brightness_container);

        smallCoverView = (SimpleDraweeView) this.findViewById(R.id.li_play_cont_pic1);
    }

    /**
     * Wires the small close button and the mute icon, and builds the handler that runs position
     * and log work off the main thread.
     */
    @Override
    public void initHandler() {
        super.initHandler();

        smallCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The small close button forwards to onSeekEnd of the callback.
                if (videoPlayCallback != null) {
                    ((PlaybackListener) videoPlayCallback).onSeekEnd();
                }
            }
        });
        volumeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The volume lock is set to the opposite of the current mute state and logged, and
                // toggleMute then flips the mute; resetControls redraws the icon for the new
                // state.
                if (VolumeController.getInstance().isMuted()) {
                    VolumeController.getInstance().setVolumeLocked(false);
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "unmute", playData.getAreaInfo(), playData.getItemInfo());
                } else {
                    VolumeController.getInstance().setVolumeLocked(true);
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "mute", playData.getAreaInfo(), playData.getItemInfo());
                }
                VolumeController.getInstance().toggleMute(true);
                resetControls();
            }
        });

        // Database writes and end-of-play logs run on this thread in the order sent. what 0
        // deletes the saved position, 1 saves it and 2 logs the stop. The key is the content id,
        // or the stream name plus "_" when the id is empty, the same form loadVideoUrl reads back.
        // One thread serves every player view, so a discarded view leaves no thread behind.
        if (positionThread == null) {
            // Created and started once; later views reuse its looper.
            positionThread = new HandlerThread("positionHandlerThread");
            positionThread.start();
        }
        // Each call makes a new handler on the shared looper, so messages from every view run one
        // at a time in the order they were sent.
        positionHandler = new Handler(positionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    PlayData playData = (PlayData) msg.obj;
                    // Without a content id or a stream name there is no key, so nothing is
                    // deleted.
                    if (TextUtils.isEmpty(playData.getContId()) && TextUtils.isEmpty(playData.getCurrentItem().getName())) {
                        return;
                    }
                    if (TextUtils.isEmpty(playData.getContId())) {
                        PlayPositionDao.getInstance().deleteByContId(playData.getCurrentItem().getName() + "_");
                    } else {
                        PlayPositionDao.getInstance().deleteByContId(playData.getContId());
                    }
                } else if (msg.what == 1) {
                    // The position comes from the message, taken when the stop was queued, not
                    // from the player, which may already be stopped when this runs.
                    PlaybackMessage playbackMessage = (PlaybackMessage) msg.obj;
                    PlayData playData = playbackMessage.getPlayerInfo();
                    // As with deletes, no key means nothing is saved.
                    if (TextUtils.isEmpty(playData.getContId()) && TextUtils.isEmpty(playData.getCurrentItem().getName())) {
                        return;
                    }
                    PlayPosition playPosition = new PlayPosition();
                    if (TextUtils.isEmpty(playData.getContId())) {
                        playPosition.contId = playData.getCurrentItem().getName() + "_";
                        playPosition.position = playbackMessage.getPosition();
                    } else {
                        playPosition.contId = playData.getContId();
                        playPosition.position = playbackMessage.getPosition();
                    }
                    PlayPositionDao.getInstance().savePosition(playPosition);
                } else if (msg.what == 2) {
                    PlaybackMessage playbackMessage = (PlaybackMessage) msg.obj;
                    PlayData playData = playbackMessage.getPlayerInfo();
                    // The stop action is logged as a down-scroll action or as a user click,
                    // depending on the flag captured from closeTag.
                    if (playbackMessage.downScroll) {
                        ActionLogHelper.buildActionLog(playData.getPageInfo(), playData.getAreaInfo(), playData.getItemInfo(), "down_scroll", "stop");
                    } else {
                        ActionLogHelper.buildClickLog(playData.getPageInfo(), "stop", playData.getAreaInfo(), playData.getItemInfo());
                    }

                    if (playData.getCurrentItem() != null) {
                        // The end log carries whole seconds from integer division, for example
                        // 95432 ms becomes "95", plus the play id that startPlayback stored as
                        // sourcePage, linking start and end logs.
                        ActionLogHelper.buildVideoLog(playData.getPageInfo(), playData.getAreaInfo(),
                                "play_end", (playbackMessage.getPosition() / 1000) + "",
                                playData.getCurrentItem().getDefinition(), playData.getContId(),
                                playData.getCurrentItem().getName(), playbackMessage.getPlayId(),
                                wrapStatSource(playData.getCurrentItem().getUrl()));
                    }
                }
            }
        };
    }

    /**
     * Shows the mute icon when muted or when the volume is 0, so both states look the same.
     */
    @Override
    public void resetControls() {
        super.resetControls();

        if (VolumeController.getInstance().isMuted() || VolumeController.getInstance().getVolume() == 0) {
            volumeIcon.setImageResource(R.drawable.player_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.player_volume);
        }
    }

    /**
     * Requires playData to be set. Passes the live flag to the data and each container; only the
     * live case hides the bottom progress bar, and passing false leaves its visibility as it was.
     */
    public void setLive(boolean isLive) {
        this.startFromBeginning = isLive;
        playData.setLive(isLive);
        controlContainer.setmIsLive(isLive);
        playerContainer.setLive(isLive);
        topContainer.setLive(isLive);
        if (isLive) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the superclass mode change first, then resets volume, brightness and seek feedback, so
     * a mode switch in the middle of a gesture leaves no panel on screen.
     */
    @Override
    public void setPlayMode(PlayMode mode) {
        super.setPlayMode(mode);
        if (volumeContainer != null) {
            volumeContainer.reset();
        }
        if (brightnessContainer != null) {
            brightnessContainer.hide();
        }
        if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
        if (mode.equals(PlayMode.FULLSCREEN)) {
            // Fullscreen is landscape, so the width passed is the portrait screen height plus the
            // navigation bar. Example: a 1080 by 2160 screen with a 120 px bar gives 2280 by 1080.
            playerContainer.setViewSize(ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight(), ScreenUtils.getScreenWidth());
            volumeIcon.setVisibility(View.GONE);
        }

        if (mode.equals(PlayMode.VERTICAL)) {
            // While floating, the player is sized by the open animation, which also shows the
            // vertical hint at its end.
            if (floating) {
                showShareGuideIfNeeded();
            } else {
                playerContainer.setViewSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
                volumeIcon.setVisibility(View.GONE);
                showVerticalHint();
            }
        }

        // Full-screen style modes hide the chrome and system bars while playing; after completion
        // the controls go away and the system bars are shown again.
        if (mode.equals(PlayMode.FULLSCREEN) || mode.equals(PlayMode.VERTICAL)) {
            smallCloseView.setVisibility(View.GONE);
            operationContainer.setVisibility(View.INVISIBLE);
            if (!completed) {
                controlContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onProgress(View.GONE);
                }
                mediaContainer.setVisibility(View.GONE);
                setProgressBarVisible(true);
                ScreenUtils.setSystemUiVisible(getContext(), false, mode.equals(PlayMode.VERTICAL));
            } else {
                controlContainer.setVisibility(View.GONE);
                ScreenUtils.setSystemUiVisible(getContext(), true, mode.equals(PlayMode.VERTICAL));
            }
        }
        // Inline modes show the volume icon only for auto-played looping items, and resetControls
        // then matches its image to the mute state.
        if (mode.equals(PlayMode.INLIST) || mode.equals(PlayMode.NORMAL)) {
            smallCloseView.setVisibility(View.GONE);
            playButton.setVisibility(View.INVISIBLE);
            operationContainer.setVisibility(View.INVISIBLE);

            if (playData != null && playData.isAutoPlay() && playData.isLoop()) {
                volumeIcon.setVisibility(View.VISIBLE);
                resetControls();
            } else {
                volumeIcon.setVisibility(View.GONE);
            }

            if (!completed) {
                controlContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                setProgressBarVisible(true);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onProgress(View.GONE);
                }

                // When any format, episode or share container exists, onStopRequested is called,
                // but only while playback has not completed.
                if (formatContainer != null || jujiContainer != null || shareContainer != null) {
                    isPlaying();
                    onStopRequested();
                }
            }

            // Inline size is full width at 16:9 with integer division: 1080 px wide gives 9 * 1080
            // / 16 = 607.
            playerContainer.setViewSize(ScreenUtils.getScreenWidth(), 9 * ScreenUtils.getScreenWidth() / 16);
        }
        if (mode.equals(PlayMode.MOVE)) {
            controlContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.INVISIBLE);
            smallCloseView.setVisibility(View.VISIBLE);
            setProgressBarVisible(true);
            if (videoPlayCallback != null) {
                videoPlayCallback.onProgress(View.GONE);
            }
        }

        // The overlay is laid out again for the new mode; hiding of the controls is scheduled only
        // once the controller is prepared, otherwise any pending hide is cancelled.
        updateVideoPlusLayout();

        if (mediaController != null && mediaController.isPrepared()) {
            scheduleHideControls();
        } else {
            cancelHideControls();
        }

    }

    /**
     * Adds the vertical hint at most once per preference store, never for live content. The
     * preference is written before the view is added, so a failed add does not show it again
     * later.
     */
    private void showVerticalHint() {
        if (startFromBeginning) {
            return;
        }
        if (verticalHintView != null) {
            return;
        }
        if (SharedHelper2.getInstance().getBoolean("APP_SHOW_VERTICAL_VIEW", false)) {
            return;
        }
        SharedHelper2.getInstance().putBoolean("APP_SHOW_VERTICAL_VIEW", true);
        verticalHintView = new LiPlayVerticalHintView(getContext());
        verticalHintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(verticalHintView);
    }

    /**
     * Cancels the hint's animation before removing it and clears the field, so showVerticalHint's
     * null check passes again.
     */
    private void hideVerticalHint() {
        if (verticalHintView != null && verticalHintView.getParent() != null) {
            verticalHintView.cancelAnimation();
            ((ViewGroup) verticalHintView.getParent()).removeView(verticalHintView);
            verticalHintView = null;
        }
    }

    /**
     * Non-null only while the hint is attached.
     */
    private LiPlayVerticalHintView verticalHintView;

    /**
     * Copy of the cover shown at the target view's size while the open animation runs; it fades
     * out as the player grows.
     */
    private SimpleDraweeView smallCoverView;

    /**
     * Only hideShareGuide and onPlaybackCompleted read this value.
     */
    public void setVerticalTouch(boolean verticalTouch) {
        this.verticalTouch = verticalTouch;
    }

    public boolean hideShareGuide() {
        return verticalTouch;
    }

    public float getVerticalY() {
        return verticalY;
    }

    public int getVerticalHeight() {
        return verticalHeight;
    }

    public void setVerticalHeight(int verticalHeight) {
        this.verticalHeight = verticalHeight;
    }

    /**
     * Records the target view's size and window Y for a later open animation without changing any
     * view.
     */
    public void captureVerticalPosition(View targetView) {
        originalWidth = ScreenUtils.getScreenWidth();
        verticalHeight = targetView.getHeight();
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        verticalY = location[1];
    }

    /**
     * Prepares the open animation from the target view. With verticalTouch true, floating then
     * makes setPlayMode(VERTICAL) run showShareGuideIfNeeded and holds back loadVideoUrl. The
     * small cover takes the target's size and X, with Y 0, because the whole view is later moved
     * to the target's Y.
     */
    public void enterVerticalMode(boolean verticalTouch, String coverUrl, View targetView) {
        floating = verticalTouch;
        originalWidth = ScreenUtils.getScreenWidth();
        verticalHeight = targetView.getHeight();
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        verticalY = location[1];

        coverImage.setVisibility(View.INVISIBLE);
        smallCoverView.setVisibility(View.VISIBLE);
        tips3gView.setVisibility(View.GONE);

        ViewUtils.setViewSize(smallCoverView, targetView.getWidth(), targetView.getHeight());
        smallCoverView.setX(location[0]);
        smallCoverView.setY(0);
        if (!TextUtils.isEmpty(coverUrl)) {
            CommonUtils.loadImage(smallCoverView, coverUrl);
        }
    }

    /**
     * Returns floating, so it is true only between enterVerticalMode with verticalTouch and the
     * end of the open animation.
     */
    public boolean showShareGuide() {
        return floating;
    }

    /**
     * Runs the open animation. The view starts at the target's rectangle and grows to full screen
     * over 350 ms while the player stays hidden; loading starts only when the animation ends.
     */
    public void showShareGuideIfNeeded() {
        // Clears the completed state and removes any share finish container, so a finished screen
        // does not show over the new playback.
        completed = false;

        if (shareFinishContainer != null && shareFinishContainer.getParent() != null) {
            ((ViewGroup) shareFinishContainer.getParent()).removeView(shareFinishContainer);
            shareFinishContainer = null;
        }


        ((LiPlayView) playerContainer).setVisibility(View.INVISIBLE);

        // Height still to grow to reach full screen. Example: 2160 + 120 - 600 = 1680, so the view
        // grows from 600 to 2280 px tall.
        final int travelDistance = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight() - verticalHeight;

        ViewUtils.setViewSize(this, originalWidth, verticalHeight);
        final float startY = verticalY;
        // Moves the view's top from the target's Y up to 0.
        final float deltaY = 0 - startY;
        setY(startY);

        final ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example at fraction 0.5 with verticalY 800 and the numbers above: view Y is 400
                // and height 600 + 840 = 1440; the cover's Y inside the view is +400, so on screen
                // it stays at 800 while it fades.
                float fraction = (float) animation.getAnimatedValue();

                ViewUtils.setViewSize(LiMediaPlayerView.this, originalWidth, (int) (verticalHeight + travelDistance * fraction));
                LiMediaPlayerView.this.setY(startY + deltaY * fraction);
                smallCoverView.setY(-fraction * deltaY);
                smallCoverView.setAlpha(1.0f - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Cleared before loadVideoUrl below, which returns at once while floating is set.
                floating = false;

                smallCoverView.setVisibility(View.INVISIBLE);
                // Restores the recorded start Y, so a later animation starts from the same place.
                verticalY = startY;

                playerContainer.setViewSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());

                volumeIcon.setVisibility(View.GONE);

                showVerticalHint();

                ((LiPlayView) playerContainer).setVisibility(View.VISIBLE);

                // Starts loading only now, once the player has its full-screen size and is visible
                // again.
                loadVideoUrl();
            }
        });
        animator.setDuration(350);
        animator.start();
    }

    /**
     * Does nothing without a controller. Live content reloads its URL with the buffering view
     * shown. Other content starts or loads when the player container is not resumed and not
     * playing; when it is resumed, the UI switches to paused and stopped and the controller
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
                // No current stream yet means nothing was loaded, so the URL is loaded instead of
                // starting the controller.
                if (playData.getCurrentItem() == null) {
                    loadVideoUrl();
                } else {
                    Extrainfo extrainfo = new Extrainfo();
                    extrainfo.setVideoid(playData.getCurrentItem().getName());
                    extrainfo.setResolution(playData.getCurrentItem().getDefinition());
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

    public void setVideoPlayCallback(PlaybackListener videoPlayCallback) {
        this.videoPlayCallback = videoPlayCallback;
    }

    @Override
    public void loadVideoUrl() {
        if (floating) {
            return;
        }
        try {
            // Sets the shared quality stage before findPreferredIndex runs, so the current bitrate
            // setting decides the chosen stream.
            StreamFilter.qualityStage = AppSettings.getInstance().getCurrentVideoBit();
            long position;
            if (TextUtils.isEmpty(playData.getContId())) {
                if (playData.getStreamList() != null && playData.getStreamList().size() > 0) {
                    if (TextUtils.isEmpty(playData.getStreamList().get(0).getName())) {
                        position = 0;
                        switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), position);
                    } else {
                        position = PlayPositionDao.getInstance().getPosition(playData.getStreamList().get(0).getName() + "_");
                        switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), position);
                    }
                }
            } else {
                position = PlayPositionDao.getInstance().getPosition(playData.getContId());
                switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), position);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void startPlayback(StreamItem streamItem, long startPosition, boolean playImmediately) {
        // A stream without a URL is skipped before any state changes or logs.
        if (TextUtils.isEmpty(streamItem.getUrl())) {
            return;
        }
        // Uses the primary player as the controller before the superclass starts playback.
        setLiMediaPlayerController(PlayerProvider.getPrimaryPlayer());
        super.startPlayback(streamItem, startPosition, playImmediately);
        // Per-stream flags start fresh: the ended flag and the down-scroll mark for the next stop
        // log.
        playbackEnded = false;
        closeTag = false;
        // The cover is shown only when playing at once in an inline mode with a cover URL; in
        // VERTICAL and FULLSCREEN, or when not playing at once, it is hidden.
        if (playImmediately && !TextUtils.isEmpty(playData.getCoverUrl()) && !PlayMode.VERTICAL.equals(playMode) && !PlayMode.FULLSCREEN.equals(playMode)) {
            coverImage.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(coverImage, playData.getCoverUrl());
        } else {
            coverImage.setVisibility(View.INVISIBLE);
        }
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setVideoid(playData.getCurrentItem().getName());
        extrainfo.setResolution(playData.getCurrentItem().getDefinition());

        if (autoPlay) {
            //非用户操作，而是系统直接播放
            ActionLogHelper.buildActionLog(playData.getPageInfo(), playData.getAreaInfo(), playData.getItemInfo(), "autoplay", "play", extrainfo);
        } else {
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "play", playData.getAreaInfo(), playData.getItemInfo(), extrainfo);
        }

        // Kept as the play id; refreshView puts it in the stop message, linking this start log to
        // the end log.
        sourcePage = ActionLogHelper.encodeOrDefault(playData.getCurrentItem().getName(), playData.getContId());
        ActionLogHelper.buildVideoLog(playData.getPageInfo(), playData.getAreaInfo(), "play_start", (startPosition / 1000) + "",
                playData.getCurrentItem().getDefinition(), playData.getContId(), playData.getCurrentItem().getName(), sourcePage, wrapStatSource(playData.getCurrentItem().getUrl()));

        // Sets the superclass flag that a mobile-data tip may still be due.
        show3gTipPending = true;
        // Auto-played looping items start muted, with the volume icon and a short text tip that
        // hides itself after 1000 ms; the mobile-data tip is not shown.
        if (playData.isAutoPlay() && playData.isLoop()) {
            volumeIcon.setVisibility(View.VISIBLE);
            adTipsView.setVisibility(View.VISIBLE);
            showMobileDataTip(false);

            VolumeController.getInstance().adjustMute(true, false);
            adTipsView.setText("Wi-Fi下自动播");
            adTipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adTipsView.setVisibility(View.GONE);
                }
            }, 1000);

        } else {
            // Otherwise the mobile-data tip is shown only when the pending flag is not set, the
            // play counts as automatic and the network type is 1, and not for a stream whose
            // definition is "local"; setting the flag means later plays skip the tip while it
            // stays set.
            if ("1".equals(playData.getSourceId()) && playMode.equals(PlayMode.INLIST)) {
                onInListAutoPlay();
            } else if (!AppSettings.getInstance().isPendingFlag() && (autoPlay || autoPlayPending) && MelsaNorApplication.networkType == 1) {
                if (!"local".equals(playData.getCurrentItem().getDefinition())) {
                    AppSettings.getInstance().setPendingFlag(true);
                    showMobileDataTip(true);
                } else {
                    showMobileDataTip(false);
                }
            } else {
                showMobileDataTip(false);
            }
            adTipsView.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);

            // Unmutes for every stream that is not an auto-played loop.
            VolumeController.getInstance().adjustMute(false, false);
        }

        resetControls();
        setPlayState(PlayerConstants.PlayState.PLAY);
        // Any overlay from the previous stream is dropped here, then rebuilt for the new one when
        // isPlayable holds.
        releaseController();
        if (isPlayable()) {
            updateVideoPlusLayout();
        }
    }

    /**
     * Ignored until initView has bound the cover image.
     */
    public void setCoverSize(int width, int height) {
        if (coverImage == null) {
            return;
        }
        ViewUtils.setViewSize(coverImage, width, height);
    }


    @Override
    public void seekTo(long position) {
        try {
            onBufferingChanged(true);
            if (position < mediaController.getCurrentPosition()) {
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "back", playData.getAreaInfo(), playData.getItemInfo());
            } else {
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "fast", playData.getAreaInfo(), playData.getItemInfo());
            }
            mediaController.seekTo(position);
        } catch (Exception e) {
            //mediaController 为空时，为非法操作，不做处理
        }
    }

    /**
     * Only restarts the controller when one exists; no container is touched.
     */
    public void fadeInFinishContainer() {
        if (mediaController != null) {
            mediaController.start();
        }
    }


    @Override
    public void pauseRender() {
        super.pauseRender();
        if (completed && shareFinishContainer != null) {
            shareFinishContainer.cancelCountdown();
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        try {
            hideVerticalHint();

            autoPlay = false;
            autoPlayPending = false;
            pausedByUser = false;
            selectedFormat = -1;
            tipPending = false;
            videoPlusLive = false;

            resumeRender();

            onBufferingChanged(false);

            controlContainer.setVisibility(View.INVISIBLE);
            noNetContainer.setVisibility(View.GONE);
            // After an error the progress values stay as they were.
            if (!errorOccurred) {
                controlContainer.updateProgress(0, 0);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(0);
                controlContainer.updateTime(0, 0);
            }
            releaseController();

            // Nothing was playing, so no position or stop log is queued.
            if (mediaController == null || !isLoading) {
                return;
            }

            isLoading = false;
            playerContainer.setDestroyStatus(0);
            PlayerUtils.clearKeepScreenOn(getContext());
            cancelHideControls();

            skipPlayNext();

            setPlayState(PlayerConstants.PlayState.PAUSE);
            stopProgressTimer();

            // Live content saves no position. A completed video has its saved position deleted so
            // it starts from 0 next time; otherwise the current seekPosition is saved.
            if (!startFromBeginning) {
                if (playData != null) {
                    if (completed) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = playData;
                        positionHandler.sendMessage(message);
                    } else {
                        PlaybackMessage playbackMessage = new PlaybackMessage();
                        playbackMessage.setPosition(seekPosition);
                        playbackMessage.setPlayerInfo(playData);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = playbackMessage;
                        positionHandler.sendMessage(message);
                    }
                }
            }
            // The stop log is queued before the controller stops; the messages carry the values,
            // so the handler thread does not need the player.
            if (mediaController != null && playData != null) {
                PlaybackMessage playbackMessage = new PlaybackMessage();
                playbackMessage.setPlayId(sourcePage);
                playbackMessage.setPlayerInfo(playData);
                playbackMessage.setPosition(seekPosition);
                playbackMessage.setDownScroll(closeTag);
                Message message = new Message();
                message.what = 2;
                message.obj = playbackMessage;
                positionHandler.sendMessage(message);

                mediaController.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True after a double tap stopped live content; refreshView clears it.
     */
    public boolean isDoubleTapPaused() {
        return pausedByUser;
    }

    /**
     * Start of the current touch, used by onInterceptTouchEvent to measure movement.
     */
    float touchDownX;
    float touchDownY;
    boolean movedHorizontally;

    /**
     * Only in VERTICAL mode after completion. A vertical drag past the threshold, before any
     * horizontal one, is taken from the child views and marked as a close drag. Example: moving
     * 10dp sideways and then 20dp down is taken; moving 20dp sideways first sets movedHorizontally
     * and leaves the whole gesture to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //在竖屏模式下，在完成状态 拖动界面，判断角度
        if (playMode != null && playMode.equals(PlayMode.VERTICAL) && completed) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                movedHorizontally = false;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
            }

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(ev.getX() - touchDownX) > scrollThreshold) {
                    movedHorizontally = true;
                }

                if (Math.abs(ev.getY() - touchDownY) > scrollThreshold && !movedHorizontally) {
                    changingToClose = true;
                    return true;
                }
            }

            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Order of handling: the status-bar check, the drag handler when dragging is on, the live
     * guard, the finger-up branch for a classified gesture, and only then the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchInStatusBar = false;
            // Raw Y is measured on the screen, so touches in the status bar area are left to the
            // superclass for the whole gesture.
            if (ev.getRawY() < ScreenUtils.getStatusBarHeight()) {
                touchInStatusBar = true;
            }
        }
        if (mediaController != null && !touchInStatusBar) {
            // An enabled drag handler takes every event, so no player gesture runs while dragging
            // is on.
            if (touchHandler != null && touchHandler.isDragEnabled()) {
                return touchHandler.onTouch(LiMediaPlayerView.this, ev);
            }
            // For live content that is not yet prepared, touches are refused unless the user
            // stopped it with a double tap.
            if (startFromBeginning && !mediaController.isPrepared() && !pausedByUser) {
                return false;
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                touchInStatusBar = false;
                if (prepared) {
                    // The seek is applied only when its preview is visible and the content is not
                    // live; the preview is hidden in either case.
                    if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE && !startFromBeginning) {
                        seekTo(seekTargetPosition);
                    }
                    if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
                        seekContainer.setVisibility(View.INVISIBLE);
                    }
                    prepared = false;
                    scheduleHideControls();
                    return true;
                } else if (adjustingBrightness) {
                    adjustingBrightness = false;
                    // In list mode the brightness gesture ends without a log or hiding the panel,
                    // matching onScroll, which refuses these gestures in that mode.
                    if (PlayMode.INLIST.equals(playMode)) {
                        return true;
                    }
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "bright", playData.getAreaInfo(), playData.getItemInfo());
                    if (brightnessContainer != null) {
                        brightnessContainer.hide();
                    }
                    return true;
                } else if (adjustingVolume) {
                    adjustingVolume = false;
                    // As with brightness, list mode only clears the flag.
                    if (PlayMode.INLIST.equals(playMode)) {
                        return true;
                    }
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "volume", playData.getAreaInfo(), playData.getItemInfo());

                    if (volumeContainer != null) {
                        volumeContainer.reset();
                    }
                    return true;
                }
            }
            return gestureDetector.onTouchEvent(ev);
        }
        // Without a controller, or for a touch that began in the status bar, the superclass
        // handles the event.
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the controls when the control bar, play button and top bar are all hidden, otherwise
     * hides them; does nothing while a share finish container is attached.
     */
    private void toggleControls() {
        if (shareFinishContainer != null && shareFinishContainer.getParent() != null) {
            return;
        }
        if (!controlContainer.isControlVisible() && playButton.getVisibility() != View.VISIBLE && topContainer.getVisibility() != View.VISIBLE) {
            setProgressBarVisible(false);
            setControlsVisible(true);
        } else {
            cancelHideControls();
            setControlsVisible(false);
        }
    }

    /**
     * Set by setTouchHandler; onTouchEvent passes it every event while it reports dragging as
     * enabled.
     */
    private DragSnapListener touchHandler;
    private long seekStartPosition;
    private long seekTargetPosition;
    private float seekScale;
    /**
     * Static, so one looper is shared by every instance of this view.
     */
    private static HandlerThread positionThread;
    private Handler positionHandler;

    /**
     * Created by updateController, attached by attachController and released by releaseController;
     * null when no overlay exists.
     */
    private LVPController videoPlusController;

    /**
     * The listener must be non-null, since its callback is set at once.
     */
    public void setTouchHandler(DragSnapListener dragSnapListener, DragSnapListener.DragCallback dragCallback) {
        touchHandler = dragSnapListener;
        touchHandler.setCallback(dragCallback);
    }

    /**
     * Checks only the control container's visibility, unlike toggleControls, which also looks at
     * the play button and top bar.
     */
    public boolean isControlVisible() {
        return controlContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private void onInListAutoPlay() {
    }

    /**
     * The seek preview is hidden before the superclass handles completion, so a drag in progress
     * does not stay on screen.
     */
    @Override
    public void onPlaybackCompleted() {
        if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
        super.onPlaybackCompleted();
        if (shareFinishContainer != null && verticalTouch) {
            shareFinishContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides all chrome and the share guide for the share finish screen; the overlay is shown or
     * hidden with the same flag. System bars are hidden again in full-screen style modes only when
     * the context is an Activity.
     */
    public void setLiPlayShareFinishContainer(boolean show) {

        setVideoPlusVisible(show);
        if (shareGuide != null) {
            shareGuide.hide();
        }
        cancelHideControls();
        if (getContext() instanceof Activity && (playMode.equals(PlayMode.FULLSCREEN) || playMode.equals(PlayMode.VERTICAL))) {
            ScreenUtils.setSystemUiVisible(getContext(), false, playMode.equals(PlayMode.VERTICAL));
        }

        cancelControlsAnimation();
        mediaContainer.setVisibility(View.GONE);
        playButton.setVisibility(View.INVISIBLE);
        topContainer.setVisibility(View.INVISIBLE);
        controlContainer.setVisibility(View.INVISIBLE);
        operationContainer.setVisibility(View.INVISIBLE);
        setProgressBarVisible(true);

        if (shareFinishContainer == null) {
            return;
        }
        if (show) {
            shareFinishContainer.setVisibility(View.VISIBLE);
        } else {
            shareFinishContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Only list mode reads this; false there refuses every scroll gesture.
     */
    private boolean canChangeProgress = true;

    public void setCanChangeProgress(boolean canChangeProgress) {
        this.canChangeProgress = canChangeProgress;
    }

    /**
     * Last player size set in list mode; updateVideoPlusLayout uses it for MOVE and INLIST, and 0
     * means none was recorded, so a 16:9 screen-width size is used instead.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    @Override
    public void setVideoSize(int width, int height) {
        if (playerContainer != null) {
            playerContainer.setViewSize(width, height);

            if (playMode == PlayerConstants.PlayMode.INLIST) {
                cachedWidth = width;
                cachedHeight = height;
            }
            updateVideoScreen(width, height);
        }
    }

    public void updateVideoScreen(int width, int height) {
        // Acts only while the overlay is attached and visible.
        if(videoPlusController!=null && videoPlusController.getView().getParent()!=null ) {
            if (videoPlusController.getView().getVisibility() != View.VISIBLE) {
                return;
            }

            // For video type "1" in NORMAL mode the overlay is narrowed to 9:16 and centred.
            // Example: 1080 by 608 gives width 608 * 9 / 16 = 342 and left margin (1080 - 342) / 2
            // = 369. In VERTICAL mode on a long screen the height becomes 16 * width / 9, 1920 for
            // 1080.
            if ("1".equals(playData.getVideoType())) {
                if (playMode == PlayMode.NORMAL) {
                    int tempWidth = height * 9 / 16;
                    int leftMargin = (width - tempWidth) / 2;
                    ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = leftMargin;
                    width = tempWidth;

                } else if (playMode == PlayMode.VERTICAL) {
                    ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
                    if (ScreenUtils.isLongScreen()) {
                        height = 16 * width / 9;
                    }
                }
            }
            // The overlay is told the adjusted size.
            if (ScreenUtils.isLongScreen()) {
                LVPSize lvpSize = new LVPSize();
                lvpSize.setWidth(width);
                lvpSize.setHeight(height);
                videoPlusController.notifyVideoScreenChanged(lvpSize);
            } else {
                LVPSize lvpSize = new LVPSize();
                lvpSize.setWidth(width);
                lvpSize.setHeight(height);
                videoPlusController.notifyVideoScreenChanged(lvpSize);
            }
        }
    }

    @Override
    public void onError3() {
        super.onError3();
    }

    /**
     * The page under the player is covered (false) or shown again (true): the video-plus overlay
     * follows it.
     */
    public void setPageVisible(boolean visible) {
        setVideoPlusVisible(visible);
    }

    /**
     * Delegates to updateControllerVisibility with the caller's size.
     */
    public void updateVideoPlus(boolean show, int width, int height) {
        updateControllerVisibility(show, width, height);
    }

    /**
     * Same path as setVideoSize, so the overlay is resized too.
     */
    public void resizePlayer(int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * Reloads the current live stream address.
     */
    public void resetLiveState() {
        resetStreamUrl();
    }

    /**
     * Only records the start state; the animation itself runs when setPlayMode(VERTICAL) is called
     * next while floating.
     */
    public void startOpenAnim(boolean verticalTouch, String coverUrl, View targetView) {
        enterVerticalMode(verticalTouch, coverUrl, targetView);
    }

    public void setVideoPlusVisible(boolean show) {
        // Uses full-screen vertical geometry: on a long screen the height is width * 16 / 9, 1920
        // for 1080, otherwise the screen height plus the navigation bar.
        int height;
        if (ScreenUtils.isLongScreen()) {
            height = (int) (ScreenUtils.getScreenWidth() * 16.0 / 9.0);
        } else {
            height = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
        }
        updateControllerVisibility(show, ScreenUtils.getScreenWidth(), height);
    }

    /**
     * Does nothing without an overlay, and changes visibility only when it differs; showing also
     * pushes the size, since updateVideoScreen skips hidden overlays.
     */
    public void updateControllerVisibility(boolean show, int width, int height) {
        if (videoPlusController != null) {
            if (show && videoPlusController.getView().getVisibility() != View.VISIBLE) {
                videoPlusController.getView().setVisibility(View.VISIBLE);
                updateVideoScreen(width, height);
            } else if (!show && videoPlusController.getView().getVisibility() != View.GONE) {
                videoPlusController.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read when the overlay is created, choosing the LiveOS or VideoOS type, and when deciding on
     * MQTT subscriptions and messages; refreshView clears it.
     */
    public void setVideoPlusLive(boolean live) {
        videoPlusLive = live;
    }

    /**
     * An existing overlay is only resized. Otherwise one is created only while isPlayable holds,
     * keyed by the content id, with the user id as nodeId when user info exists, then wired to the
     * player callbacks and started.
     */
    private void updateController(LVPSize lvpSize) {
        if (lvpSize == null) {
            return;
        }
        if (playData == null) {
            return;
        }
        if (videoPlusController != null) {
            videoPlusController.notifyVideoScreenChanged(lvpSize);
        } else {
            if (!isPlayable()) {
                return;
            }
            LVPControllerConfig lvpConfig = new LVPControllerConfig();
            lvpConfig.setIdentifier(playData.getContId());
            Map<String, String> extendMap = new HashMap<>();
            if (playData.getUserInfo() != null) {
                extendMap.put("nodeId", playData.getUserInfo().getUserId());
            }
            lvpConfig.setExtendMap(extendMap);

            lvpConfig.setType(videoPlusLive ? LVPControllerConfig.LVPConfigType.LiveOS : LVPControllerConfig.LVPConfigType.VideoOS);
            videoPlusController = new LVPController(getContext(), lvpConfig, lvpSize);

            videoPlusController.setLVPVideoPlayerInterface(videoPlayerInterface);
            videoPlusController.setmLVPControllerStatusNotifyInterface(statusNotifyInterface);

            videoPlusController.start();
        }
    }

    /**
     * The overlay's view is removed before the controller stops, and the MQTT subscription ends
     * with it; without an overlay nothing happens.
     */
    public void releaseController() {
        if (videoPlusController != null) {
            if (videoPlusController.getView().getParent() != null) {
                ((ViewGroup) videoPlusController.getView().getParent()).removeView(videoPlusController.getView());
            }
            videoPlusController.stop();
            videoPlusController = null;
            MqttTopicManager.getInstance().unsubscribe(this);
        }
    }

    /**
     * Adds the overlay's view to the play layout at full size and in front of the other children;
     * a view already in a parent is left where it is.
     */
    public void attachController() {
        if (videoPlusController != null && videoPlusController.getView().getParent() == null) {
            playLayout.addView(videoPlusController.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlusController.getView().bringToFront();
        }
    }

    public void setControllerActive(boolean active) {
        if (active) {
            LVPController controller = videoPlusController;
        } else {
            LVPController controller = videoPlusController;
        }
    }

    /**
     * Lays out the overlay for the current mode, creating it when needed and releasing it once
     * isPlayable no longer holds. MOVE and INLIST skip the mode branches and use the cached list
     * size at margin 0.
     */
    private void updateVideoPlusLayout() {
        if (!isPlayable()) {
            releaseController();
            return;
        }
        if (!playMode.equals(PlayMode.MOVE) && !playMode.equals(PlayMode.INLIST)) {
            if (playMode.equals(PlayMode.NORMAL)) {
                if (tipPending) {
                    tipPending = false;
                    tips3gView.setVisibility(View.GONE);
                }
                // Video type "0" in NORMAL mode covers the full 16:9 width at margin 0.
                if ("0".equals(playData.getVideoType())) {
                    if (ScreenUtils.isLongScreen()) {
                        LVPSize size = new LVPSize();
                        size.setWidth(ScreenUtils.getScreenWidth());
                        size.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
                        updateController(size);
                        attachController();
                        if (videoPlusController != null) {
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
                        }
                    } else {
                        LVPSize size = new LVPSize();
                        size.setWidth(ScreenUtils.getScreenWidth());
                        size.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
                        updateController(size);
                        attachController();
                        if (videoPlusController != null) {
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
                        }
                    }
                } else {
                    // Other types get a 9:16 box as tall as the 16:9 player, centred. Example:
                    // width 1080 gives height 607.5, width 341.7 and left margin (1080 - 341.7) /
                    // 2, about 369.
                    float height = ScreenUtils.getScreenWidth() * 9.0F / 16.0F;
                    float width = 9.0F * height / 16.0F;
                    if (ScreenUtils.isLongScreen()) {
                        LVPSize size = new LVPSize();
                        size.setWidth(width);
                        size.setHeight(height);
                        updateController(size);
                        attachController();
                        if (videoPlusController != null) {
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = (int) ((ScreenUtils.getScreenWidth()
                                    - width) / 2.0F);
                        }
                    } else {
                        LVPSize size = new LVPSize();
                        size.setWidth(width);
                        size.setHeight(height);
                        updateController(size);
                        attachController();
                        if (videoPlusController != null) {
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).topMargin = 0;
                            ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = (int) ((ScreenUtils.getScreenWidth()
                                    - width) / 2.0F);
                        }
                    }
                }
            }
            if (playMode.equals(PlayMode.FULLSCREEN)) {
                if (tipPending) {
                    tipPending = false;
                    tips3gView.setVisibility(View.GONE);
                }
                // Fullscreen uses a 16:9 box as tall as the portrait width, centred along the long
                // side. Example: 1080 gives 1920 by 1080, and a 2160 screen height gives left
                // margin (2160 - 1920) / 2 = 120.
                LVPSize size = new LVPSize();
                size.setWidth((int) (ScreenUtils.getScreenWidth() / 9.0 * 16.0));
                size.setHeight(ScreenUtils.getScreenWidth());
                updateController(size);
                attachController();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams();
                layoutParams.leftMargin = (int) ((ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() / 9.0 * 16.0) / 2.0);
            }
            if (playMode.equals(PlayMode.VERTICAL)) {
                if (tipPending) {
                    tipPending = false;
                    tips3gView.setVisibility(View.GONE);
                }
                // On a long screen the overlay is a 9:16 box of full width, centred vertically
                // below the status bar. Example: (2160 - 72 - 1920) / 2 = 84.
                if (ScreenUtils.isLongScreen()) {
                    LVPSize size = new LVPSize();
                    size.setWidth(ScreenUtils.getScreenWidth());
                    size.setHeight((int) (ScreenUtils.getScreenWidth() * 16.0 / 9.0));
                    updateController(size);
                    attachController();
                    if (videoPlusController != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlusController.getView()
                                .getLayoutParams();
                        layoutParams.topMargin = (int) ((ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight()
                                - ScreenUtils.getScreenWidth() * 16.0 / 9.0) / 2.0);
                        ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
                    }
                } else {
                    // Otherwise it fills the screen plus the navigation bar; the top margin still
                    // uses the 16:9 height, so 1080 by 1920 gives 0.
                    LVPSize size = new LVPSize();
                    size.setWidth(ScreenUtils.getScreenWidth());
                    size.setHeight(ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
                    updateController(size);
                    attachController();
                    if (videoPlusController != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlusController.getView()
                                .getLayoutParams();
                        layoutParams.topMargin = (int) ((ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() * 16.0 / 9.0) / 2.0);
                        ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
                    }
                }
            }
            // Full-screen style and NORMAL modes end here; only MOVE and INLIST continue below.
            return;
        }
        LVPSize size = new LVPSize();
        // Both cached values must be non-zero to be used; otherwise the screen width at 16:9 is
        // used.
        if (cachedWidth != 0 && cachedHeight != 0) {
            size.setWidth(cachedWidth);
            size.setHeight(cachedHeight);
        } else {
            size.setWidth(ScreenUtils.getScreenWidth());
            size.setHeight(ScreenUtils.getScreenWidth() * 9 / 16);
        }
        updateController(size);
        attachController();
        ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) videoPlusController.getView().getLayoutParams()).leftMargin = 0;
    }

    private boolean videoPlusLive = false;
    /**
     * Reports the controller's duration and position to the overlay in whole seconds, integer
     * division of milliseconds, or 0 when there is no controller.
     */
    LVPVideoPlayerInterface videoPlayerInterface = new LVPVideoPlayerInterface() {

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
     * Handles actions from the overlay by their actType key.
     */
    LVPControllerStatusNotifyInterface statusNotifyInterface = new LVPControllerStatusNotifyInterface() {
        @Override
        public void lvp_interfaceActionNotify(Map<String, String> params) {
            if (params == null || TextUtils.isEmpty(params.get("actType"))) {
                return;
            }
            String actType = params.get("actType");
            // openLink parses the link, fires its extra request when one is present, and navigates
            // only when the context is an Activity.
            if (actType.equals("openLink")) {
                String link = params.get("actValue");
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                ThirdMessageBean bean = ThirdMessageBean.toBean(link);
                if (!TextUtils.isEmpty(bean.getExtra())) {
                    HttpRequest.send(bean.getExtra(), new HashMap<>());
                }

                if (!(getContext() instanceof Activity)) {
                    return;
                }

                IntentNavigator.navigate(getContext(), bean.getFwType(), bean.getLinkType(), bean.getUrl(), bean.getId(), false, bean.getBundle());
            } else if (actType.equals("vpRequestStatus")) {
                String actValue = params.get("actValue");
                if (TextUtils.isEmpty(actValue)) {
                    return;
                }
                if (actValue.equals("1")) {
                    if (videoPlusLive) {
                        List<String> contents = new ArrayList<>();
                        contents.add(playData.getContId());
                        MqttTopicManager.getInstance().subscribe(LiMediaPlayerView.this, contents);
                    }
                }
            }
        }
    };

    @Override
    public void onMessage(String contentId, MqttMsgProtocol message) {
        if (videoPlusLive) {
            if (TextUtils.isEmpty(contentId) || !contentId.equals(playData.getContId()) || videoPlusController == null) {
                return;
            }
            if (message == null || TextUtils.isEmpty(message.getMsg_type())) {
                return;
            }
            if (message.getMsg_type().equals("refresh_ad")) {
                videoPlusController.restart();
            }
        }
    }

    /**
     * Carries a snapshot of playback data to the position thread, so the handler uses the values
     * from the moment the message was queued.
     */
    class PlaybackMessage {
        private boolean downScroll;
        private PlayData playerInfo;
        private String playId;
        private long position;

        public boolean isDownScroll() {
            return downScroll;
        }

        public void setDownScroll(boolean downScroll) {
            this.downScroll = downScroll;
        }

        public PlayData getPlayerInfo() {
            return playerInfo;
        }

        public void setPlayerInfo(PlayData playerInfo) {
            this.playerInfo = playerInfo;
        }

        public String getPlayId() {
            return playId;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.layout_li_media_play;
    }
}
