/*
 * Drives the controls, overlays and user actions that sit over a base media player view, and
 * reports playback events to a callback and to action logs. Controls fade in or out over 300 ms
 * and hide themselves through a 3000 ms Handler timer that each user action restarts, while
 * buffering shows a spinner whose 10-second timeout is treated as an error. Share, format, episode
 * and finish overlays are added as children on demand, and isPlaying closes the first three.
 * Share, follow, favorite, praise and mute actions log an event and may call network APIs. The
 * shared state is playData, set by setVideo, plus the one cancellable request in requestCall, so
 * setVideo and initHandler must run before these handlers.
 */
package com.mobile.videonews.li.video.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.li.libaseplayer.base.VolumeController;
import com.melsanor.player.control.PlayerInfoListener;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.db.download.PlayPositionDao;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.video.VideoListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.control.PlaybackListener;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.ShareIconAnimator;
import com.mobile.videonews.li.video.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the player-info listener, the container event listener and the share
 * callback, so containers and the share utility call back into this view.
 */
public abstract class MediaPlayerView extends BaseLiMediaPlayerView implements PlayerInfoListener, PlayerEventListener, ShareUtils.ShareCallback {

    /**
     * 错误的界面
     */
    protected LiPlayNoNetContainer noNetContainer;
    /**
     * 分享的界面
     */
    protected LiPlayShareContainer shareContainer;
    /**
     * 转菊花的界面
     */
    protected ImageView loadingImage;
    /**
     * 菊花转的旋转动画
     */
    protected AnimationDrawable loadingAnimation;
    /**
     * 顶部的view
     */
    protected LiPlayTopContainer topContainer;
    /**
     * 分辨率选择界面
     */
    protected LiPlayFormatContainer formatContainer;
    /**
     * 底部进度条的view
     */
    protected LiPlayControlContainer controlContainer;
    /**
     * 进度条
     */
    protected ProgressBar progressBar;
    /**
     * 播放按钮
     */
    protected ImageView playButton;
    /**
     * 加载中的界面
     */
    protected View bufferView;
    /**
     * 操作条
     */
    protected LiPlayOperationContainer operationContainer;
    /**
     * 是否强制播放下一个
     */
    private boolean forceNext = false;
    /**
     * 剧集列表
     */
    protected LiPlayJujiContainer jujiContainer;

    /**
     * Created in initHandler. Buffering start posts message 0 with a 10000 ms delay; buffering end
     * and initPlayer remove it, so it fires only if buffering lasts the full 10 seconds.
     */
    protected Handler bufferHandler;

    /**
     * Passed unchanged as the source-page argument of every video log (play_end, buffer_start,
     * buffer_end).
     */
    protected String sourcePage;

    /**
     * Every use checks it for null. It is hidden on info 3, on buffering end and on error.
     */
    protected SimpleDraweeView coverImage;

    /**
     * Created lazily by showPlayFinish and removed and nulled by startPlayback. Several tips are
     * suppressed while it is VISIBLE.
     */
    protected LiPlayShareFinishContainer shareFinishContainer;

    /**
     * Holds at most one follow or favorite request. Each new request cancels the previous one
     * first, and refreshView cancels it as well.
     */
    private ProtocolRequest requestCall;

    /**
     * Set by setVideo only when the data is a PlayData. Handlers such as onResume,
     * onStartRequested and onShareToWechat read it without a null check, so a PlayData must have
     * been supplied first.
     */
    protected PlayData playData;

    /**
     * Delay in milliseconds between the last scheduleHideControls call and the automatic hiding of
     * the controls.
     */
    private final int HIDE_DELAY_MS = 3000;

    /**
     * Created in initHandler and used only to post and remove hideControlsTask.
     */
    protected Handler hideHandler;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending hide.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /**
     * Index into playData's stream list, where -1 means nothing has been chosen yet. setVideo
     * reapplies it to new data, so a chosen index carries over to the next video.
     */
    protected int selectedFormat = -1;

    /**
     * The 500 ms alpha fade of the finish overlay. It is cancelled before a new fade starts and
     * when the play mode changes after completion.
     */
    private ValueAnimator finishAnimator;
    /**
     * One of the conditions checked at the end of the finish fade before the countdown starts.
     * forceNext bypasses it.
     */
    protected boolean startFinishAnim = true;

    /**
     * Set to true only when onPauseRequested stops a startFromBeginning stream.
     */
    protected boolean pausedByUser;

    /**
     * The running 300 ms fade of the controls. Cancelling it runs its cancel listener, which
     * leaves the views in their final state.
     */
    private ValueAnimator controlsAnimator;

    /**
     * Set once the position passes half the duration, so onPauseUi notifies the listener's
     * onBufferingEnd at most once while the flag stays true.
     */
    protected boolean midpointReached;

    /**
     * Optional view; showMobileDataTip returns early without showing anything when it is null.
     */
    protected TextView tips3gView;

    /**
     * Must be true for the data tip to appear. It is cleared on showing, so the tip appears once
     * until the flag is set again.
     */
    protected boolean show3gTipPending;

    /**
     * Optional tip view; showTipText does nothing when it is null.
     */
    protected TextView toastView;

    /**
     * Kept as one instance so repeated showTipText calls restart a single 3000 ms hide instead of
     * stacking several.
     */
    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            toastView.setVisibility(GONE);
        }
    };
    /**
     * Built by startShareGuide in FULLSCREEN or VERTICAL mode. setVideo resets it and drops it
     * when the new data has no share info.
     */
    protected ShareIconAnimator shareGuide;
    /**
     * Overrides the view the share guide animates. When null, getShareIconView falls back to the
     * operation bar's share view.
     */
    private View shareIconView;

    public MediaPlayerView(Context context) {
        super(context);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideo(PlayDetailData data) {
        // The base class receives the data first. The lines below then bind the containers to
        // playData.
        super.setVideo(data);
        // For data that is not a PlayData, playData keeps its previous value, and that previous
        // value is what the containers are rebound to.
        if (data instanceof PlayData) {
            this.playData = (PlayData) data;
            if (playData.getShareInfo() == null) {
                hideShareGuide();
                shareGuide = null;
            }
        }
        topContainer.setMelsaNor(playData);
        controlContainer.setMelsaNor(playData);
        operationContainer.bindData(playData);
        // A format chosen for an earlier video is applied to the new stream list. For example, a
        // selection of 1 selects stream 1 of the new data.
        if (selectedFormat != -1) {
            playData.selectStream(selectedFormat);
        }
    }

    /**
     * When true, the end of the finish fade starts the countdown even without next info,
     * startFinishAnim or ads enabled.
     */
    public void setForceNext(boolean forceNext) {
        this.forceNext = forceNext;
    }

    protected void scheduleHideControls() {
        // Removing first keeps one pending hide at a time. For example, calls at t=0 and t=2000
        // hide the controls at t=5000, not at t=3000.
        hideHandler.removeCallbacks(hideControlsTask);
        hideHandler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
    }

    protected void cancelHideControls() {
        hideHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * In FULLSCREEN and VERTICAL modes, and only when hosted by an Activity, the system navigation
     * is shown or hidden together with the controls. The third argument is true only for VERTICAL.
     */
    protected void setControlsVisible(boolean controlsVisible) {
        if (controlsVisible) {
            if (getContext() instanceof Activity) {
                if (playMode.equals(PlayMode.FULLSCREEN) || playMode.equals(PlayMode.VERTICAL)) {
                    ScreenUtils.setNavigationVisible(getContext(), true, playMode.equals(PlayMode.VERTICAL));
                }
            }
            mediaContainer.setVisibility(VISIBLE);
            animateControls(true);
        } else {
            if (getContext() instanceof Activity) {
                if (playMode.equals(PlayMode.FULLSCREEN) || playMode.equals(PlayMode.VERTICAL)) {
                    ScreenUtils.setNavigationVisible(getContext(), false, playMode.equals(PlayMode.VERTICAL));
                }
            }
            mediaContainer.setVisibility(GONE);
            animateControls(false);
        }
    }

    /**
     * Acts only on a running animation. cancel() triggers the animation's onAnimationCancel, so a
     * fade-in still schedules the hide and a fade-out still leaves the views INVISIBLE.
     */
    protected void cancelControlsAnimation() {
        if (controlsAnimator != null && controlsAnimator.isRunning()) {
            controlsAnimator.cancel();
            controlsAnimator = null;
        }
    }

    protected void animateControls(boolean visible) {
        // Cancelling first keeps two fades from writing alpha at the same time.
        cancelControlsAnimation();
        if (visible) {
            if (videoPlayCallback != null) {
                // 0 equals View.VISIBLE, and the hide path passes View.GONE, so the callback
                // receives a visibility value for its own progress view.
                videoPlayCallback.onProgress(0);
            }

            // The play button stays hidden while the buffering spinner is up, so the two never
            // overlap.
            if (bufferView.getVisibility() != VISIBLE) {
                playButton.setVisibility(VISIBLE);
            }


            // The top and operation bars appear only in FULLSCREEN and VERTICAL modes. The
            // operation bar also needs user info, young mode off and startFromBeginning false;
            // otherwise it stays INVISIBLE.
            if (playMode.equals(PlayMode.FULLSCREEN) || playMode.equals(PlayMode.VERTICAL)) {
                topContainer.setVisibility(View.VISIBLE);
                if (playData.getUserInfo() != null && !YoungModeManager.getInstance().isYoungModeOn() && !startFromBeginning) {
                    operationContainer.setVisibility(View.VISIBLE);
                    operationContainer.bindData(playData);
                } else {
                    operationContainer.setVisibility(View.INVISIBLE);
                }
            }

            // With startFromBeginning, the control bar shows only outside FULLSCREEN and VERTICAL.
            // Otherwise it always shows.
            if (startFromBeginning) {
                if (!playMode.equals(PlayMode.FULLSCREEN) && !playMode.equals(PlayMode.VERTICAL)) {
                    controlContainer.setVisibility(View.VISIBLE);
                } else {
                    controlContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                controlContainer.setVisibility(View.VISIBLE);
            }
            controlsAnimator = ValueAnimator.ofFloat(0, 1);
            controlsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue();
                    playButton.setAlpha(alpha);
                    topContainer.setAlpha(alpha);
                    controlContainer.setAlpha(alpha);
                    operationContainer.setAlpha(alpha);
                }
            });
            // Finishing or cancelling the fade-in hides the thin progress bar and arms the 3000 ms
            // auto-hide. Cancelling also snaps the four views to alpha 1.
            controlsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    operationContainer.setAlpha(1);
                    setProgressBarVisible(false);
                    scheduleHideControls();
                    showShareGuide();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setProgressBarVisible(false);
                    scheduleHideControls();
                    showShareGuide();
                }
            });
            controlsAnimator.setDuration(300);
            controlsAnimator.start();
        }
        // This is a second if rather than an else. The two tests exclude each other, so exactly
        // one fade runs per call.
        if (!visible) {
            showShareGuide();
            if (videoPlayCallback != null) {
                videoPlayCallback.onProgress(View.GONE);
            }

            controlsAnimator = ValueAnimator.ofFloat(1, 0);
            controlsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue();
                    playButton.setAlpha(alpha);
                    topContainer.setAlpha(alpha);
                    controlContainer.setAlpha(alpha);
                    operationContainer.setAlpha(alpha);
                }
            });
            // When the fade-out ends or is cancelled, the four views become INVISIBLE and the thin
            // progress bar is shown in their place.
            controlsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    playButton.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    controlContainer.setVisibility(INVISIBLE);
                    operationContainer.setVisibility(INVISIBLE);
                    setProgressBarVisible(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playButton.setAlpha(1);
                    topContainer.setAlpha(1);
                    controlContainer.setAlpha(1);
                    operationContainer.setAlpha(1);
                    playButton.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    controlContainer.setVisibility(INVISIBLE);
                    operationContainer.setVisibility(INVISIBLE);
                    setProgressBarVisible(true);
                }
            });
            controlsAnimator.setDuration(300);
            controlsAnimator.start();
        }
    }

    /**
     * Showing the thin bar is refused in startFromBeginning mode. Hiding uses INVISIBLE, so the
     * bar keeps its layout space.
     */
    public void setProgressBarVisible(boolean visible) {
        if (visible) {
            if (!startFromBeginning) {
                progressBar.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(INVISIBLE);
            }
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the error container, drops any pending buffer timeout and resets the spinner to its
     * idle frame.
     */
    @Override
    public void initPlayer() {
        noNetContainer.setVisibility(VISIBLE);
        bufferHandler.removeMessages(0);
        onBufferingChanged(false);
    }

    public void setStartFinishAnim(boolean startFinishAnim) {
        this.startFinishAnim = startFinishAnim;
    }

    @Override
    public void onPauseUi() {
        // Only acts while media is playing. It updates the time label and checks for crossing the
        // halfway point.
        if (!mediaController.isPlaying()) {
            return;
        }
        seekPosition = mediaController.getCurrentPosition();
        controlContainer.updateTime(seekPosition, duration);
        // The float cast keeps the ratio fractional. For example, 60000 / 100000 gives 0.6, which
        // passes 0.5 once; in integer division it would give 0.
        if (((float) seekPosition / duration) > 0.5 && !midpointReached) {
            midpointReached = true;
            // Only a callback that is a PlaybackListener is told; other callback types are
            // skipped.
            if (videoPlayCallback != null && videoPlayCallback instanceof PlaybackListener) {
                ((PlaybackListener) videoPlayCallback).onBufferingEnd();
            }
        }
    }

    @Override
    public void onStopUi() {
        if (!mediaController.isPlaying()) {
            return;
        }
        // A zero duration returns early, before the percentage division below.
        if (duration == 0) {
            return;
        }
        seekPosition = mediaController.getCurrentPosition();
        int bufferedPercentage = mediaController.getBufferPercent();
        // For example, position 45000 and duration 90000 give 50. The played and buffered
        // percentages go to both the control bar and the thin bar.
        int playPercentage = (int) ((seekPosition * 100) / duration);
        controlContainer.updateProgress(playPercentage, bufferedPercentage);
        progressBar.setProgress(playPercentage);
        progressBar.setSecondaryProgress(bufferedPercentage);
    }

    @Override
    public void onSuccess() {
        // Share callbacks hide the navigation again in full-screen modes and resume through
        // onStopRequested unless playback has completed. Only the toast text differs between them.
        if (playMode.equals(PlayMode.VERTICAL) || playMode.equals(PlayMode.FULLSCREEN)) {
            ScreenUtils.setNavigationVisible(getContext(), false, playMode.equals(PlayMode.VERTICAL));
        }
        if (!completed) {
            onStopRequested();
        }
        CommonUtils.showToastRes(R.string.share_success);
    }

    @Override
    public void onFailure() {
        if (playMode.equals(PlayMode.VERTICAL) || playMode.equals(PlayMode.FULLSCREEN)) {
            ScreenUtils.setNavigationVisible(getContext(), false, playMode.equals(PlayMode.VERTICAL));
        }
        if (!completed) {
            onStopRequested();
        }
        CommonUtils.showToastRes(R.string.share_fail);
    }

    @Override
    public void onCancel() {
        if (playMode.equals(PlayMode.VERTICAL) || playMode.equals(PlayMode.FULLSCREEN)) {
            ScreenUtils.setNavigationVisible(getContext(), false, playMode.equals(PlayMode.VERTICAL));
        }
        if (!completed) {
            onStopRequested();
        }
        CommonUtils.showToastRes(R.string.share_fail);
    }

    @Override
    public void onPlaybackPaused() {
        super.onPlaybackPaused();
        if (mediaController != null && playData != null && playData.getCurrentStream() != null) {
            // The position is logged in whole seconds. For example, 125400 ms becomes "125". The
            // log needs a controller, data and a current stream.
            ActionLogHelper.buildVideoLog(playData.getPageInfo(), playData.getAreaInfo(), "play_end", (mediaController.getCurrentPosition()) / 1000 + "", playData.getCurrentStream().getDefinition(), playData.getVideoId(), playData.getCurrentStream().getName(), sourcePage, wrapStatSource(playData.getCurrentStream().getUrl()));
        }
    }

    @Override
    public void onBufferingChanged(Boolean isBuffering) {
        // A running animation is stopped first so that start() below begins it again from a
        // stopped state.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (isBuffering) {
            playButton.setVisibility(INVISIBLE);
            bufferView.setVisibility(VISIBLE);
            // Buffering restarts the 10000 ms timeout. If buffering is still shown when it fires,
            // bufferHandler reports an error.
            loadingAnimation.start();
            bufferView.setBackgroundResource(android.R.color.transparent);
            bufferHandler.removeMessages(0);
            bufferHandler.sendEmptyMessageDelayed(0, 10000);
        } else {
            bufferHandler.removeMessages(0);
            bufferView.setVisibility(GONE);
            // Selecting frame 0 and re-attaching the drawable leaves the spinner on its first
            // frame for the next start. The Boolean parameter is unboxed, so null would throw.
            loadingImage.setBackground(null);
            loadingAnimation.stop();
            loadingAnimation.selectDrawable(0);
            loadingImage.setBackground(loadingAnimation);
        }
    }

    /**
     * Selects entry index of the next list: it stops the controls fade and the finish countdown,
     * hides the control bar, logs and hands the index to the callback.
     */
    @Override
    public void onPageChanged(int index) {
        cancelControlsAnimation();

        if (shareFinishContainer != null) {
            shareFinishContainer.cancelCountdown();
        }

        controlContainer.setVisibility(GONE);
        try {

            NextInfo nextInfo = playData.getNextList().get(index);
            // The item type falls back to "1001" when empty. Any exception here, such as an index
            // outside the list, is swallowed so the switch still proceeds.
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "playnext", nextInfo.getAreaInfo(), new ItemInfo(nextInfo.getReqId(), nextInfo.getContId(), TextUtils.isEmpty(nextInfo.getItemTypeId()) ? "1001" : nextInfo.getItemTypeId(), null));
        } catch (Exception e) {

        }

        // Hiding the controls happens only when a callback exists to receive onSeek.
        if (videoPlayCallback != null) {
            videoPlayCallback.onProgress(View.GONE);
            videoPlayCallback.onSeek(index);
            setControlsVisible(false);
        }
    }

    @Override
    public void onRetryRequested() {
        if (videoPlayCallback != null) {
            // Retrying only forwards to the callback's onResumePlay.
            videoPlayCallback.onResumePlay();
        }
    }

    @Override
    public void onFullScreenChanged() {
        // Acts only when next info exists: it logs skipplaynext for entry 0, shows the navigation
        // in full-screen modes and stops the finish countdown.
        if (hasNextInfo()) {
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "skipplaynext", playData.getNextList().get(0).getAreaInfo(), new ItemInfo(playData.getNextList().get(0).getReqId(), playData.getNextList().get(0).getContId(), "1001", null));
            if (playMode.equals(PlayMode.FULLSCREEN) || playMode.equals(PlayMode.VERTICAL)) {
                ScreenUtils.setNavigationVisible(getContext(), true, playMode.equals(PlayMode.VERTICAL));
            }

            if (shareFinishContainer != null) {
                shareFinishContainer.cancelCountdown();
            }
        }
    }

    @Override
    public void onShareToWechat() {
        // isPlaying is called for its side effect of closing any open overlay; its return value is
        // ignored.
        isPlaying();
        // Share type "1" and channel 1 need the share client installed and share info present.
        // Otherwise onFailure reports the failure and resumes playback.
        if (CommonUtils.isShareClientInstalled(MelsaNorApplication.getInstance()) && playData.getShareInfo() != null) {
            Extrainfo extrainfo = new Extrainfo();
            extrainfo.setShare_type("1");
            ActionLogHelper.buildClickLogWithExtra(playData.getPageInfo(), "share", playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), extrainfo);
            ShareUtils.share((Activity) getContext(), 1, playData.getShareInfo().getPageId(), playData.getShareInfo().getAreaId(), playData.getShareInfo().getContentId(), playData.getShareInfo().getItemId(), this);
            if (videoPlayCallback != null && videoPlayCallback instanceof PlaybackListener) {
                ((PlaybackListener) videoPlayCallback).onBufferingStart();
            }
        } else {
            onFailure();
            if (!completed) {
                onStopRequested();
            }
        }
    }

    @Override
    public void onShareToQq() {
        isPlaying();
        // Same flow as the handler above, but it checks the alternate share client and passes
        // share type "5" and channel 5.
        if (CommonUtils.isAltShareClientInstalled(MelsaNorApplication.getInstance()) && playData.getShareInfo() != null) {
            Extrainfo extrainfo = new Extrainfo();
            extrainfo.setShare_type("5");
            ActionLogHelper.buildClickLogWithExtra(playData.getPageInfo(), "share", playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), extrainfo);
            ShareUtils.share((Activity) getContext(), 5, playData.getShareInfo().getPageId(), playData.getShareInfo().getAreaId(), playData.getShareInfo().getContentId(), playData.getShareInfo().getItemId(), this);
            if (videoPlayCallback != null && videoPlayCallback instanceof PlaybackListener) {
                ((PlaybackListener) videoPlayCallback).onBufferingStart();
            }
        } else {
            onFailure();
            if (!completed) {
                onStopRequested();
            }
        }
    }

    /**
     * Logs replay, asks the callback to restart with true, and hides the controls only when a
     * callback exists.
     */
    @Override
    public void onStartRequested() {
        cancelControlsAnimation();
        ActionLogHelper.buildClickLog(playData.getPageInfo(), "replay", playData.getAreaInfo(), playData.getItemInfo());
        if (videoPlayCallback != null) {
            videoPlayCallback.onFullscreenChanged2(true);
            setControlsVisible(false);
        }
    }

    /**
     * Same share flow with share type "2" and channel 2. It also cancels the controls fade first.
     */
    @Override
    public void onStop() {
        cancelControlsAnimation();
        isPlaying();
        if (CommonUtils.isShareClientInstalled(MelsaNorApplication.getInstance()) && playData.getShareInfo() != null) {
            Extrainfo extrainfo = new Extrainfo();
            extrainfo.setShare_type("2");
            ActionLogHelper.buildClickLogWithExtra(playData.getPageInfo(), "share", playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), extrainfo);
            ShareUtils.share((Activity) getContext(), 2, playData.getShareInfo().getPageId(), playData.getShareInfo().getAreaId(), playData.getShareInfo().getContentId(), playData.getShareInfo().getItemId(), this);
            if (videoPlayCallback != null && videoPlayCallback instanceof PlaybackListener) {
                ((PlaybackListener) videoPlayCallback).onBufferingStart();
            }
        } else {
            onFailure();
            if (!completed) {
                onStopRequested();
            }
        }
    }

    /**
     * Share type "3" and channel 3. Unlike the other share handlers, no client check is made, and
     * without share info only onFailure runs.
     */
    @Override
    public void onReplay() {
        isPlaying();
        if (playData.getShareInfo() != null) {
            Extrainfo extrainfo = new Extrainfo();
            extrainfo.setShare_type("3");
            ActionLogHelper.buildClickLogWithExtra(playData.getPageInfo(), "share", playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), extrainfo);
            ShareUtils.share((Activity) getContext(), 3, playData.getShareInfo().getPageId(), playData.getShareInfo().getAreaId(), playData.getShareInfo().getContentId(), playData.getShareInfo().getItemId(), this);
            if (videoPlayCallback != null && videoPlayCallback instanceof PlaybackListener) {
                ((PlaybackListener) videoPlayCallback).onBufferingStart();
            }
        } else {
            onFailure();
        }
    }

    /**
     * The player restarts only when destroyed status is 3, and that status is reset to 0 first.
     * When offline, the flag passed to onFullscreenChanged2 depends on whether the buffer is ahead of the
     * play position. For example, position 30000 and duration 100000 give 30, and a buffer of 45
     * gives onFullscreenChanged2(false).
     */
    @Override
    public void onStopRequested() {
        resumeRender();
        if (videoPlayCallback != null && getDestroyedStatus() == 3) {
            playerContainer.setDestroyStatus(0);
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                // 100L keeps the product in long arithmetic, and the duration > 0 test prevents
                // division by zero.
                if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                    videoPlayCallback.onFullscreenChanged2(false);
                } else {
                    videoPlayCallback.onFullscreenChanged2(true);
                }
            } else {
                videoPlayCallback.onFullscreenChanged2(true);
            }
        }
    }

    /**
     * The position must be a valid index into the stream list. Choosing the stream already playing
     * just closes overlays and resumes.
     */
    @Override
    public void onPositionChanged(int position) {
        isPlaying();
        StreamItem stream = playData.getStreamList().get(position);
        if (playData.getCurrentStream().isSameAs(stream)) {
            onStopRequested();
            return;
        }
        // The selection is stored and shown in both bars before the stream is switched.
        // restartWithFormat then continues from the current position.
        selectedFormat = position;
        controlContainer.setFormatSelection(selectedFormat);
        topContainer.setFormatSelection(selectedFormat);
        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setVideoid(playData.getVideoId());
        extrainfo.setResolution(playData.getStreamList().get(position).getDefinition());
        ActionLogHelper.buildClickLogWithExtra(playData.getPageInfo(), "resolutionchange", playData.getAreaInfo(), playData.getItemInfo(), extrainfo);
        playData.selectStream(position);
        restartWithFormat();
    }

    @Override
    public void onStatusChanged(int index) {
        isPlaying();
        if (videoPlayCallback != null) {
            // The callback is cast to PlaybackListener without a check, so a non-null callback
            // must be one.
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "albumchange", playData.getAreaInfo(), playData.getItemInfo());
            ((PlaybackListener) videoPlayCallback).onProgressUpdate(index);
        }
    }

    @Override
    public void onNextRequested() {
        // The callback is cast to PlaybackListener without a check, so a non-null callback must be
        // one.
        if (videoPlayCallback != null) {
            ((PlaybackListener) videoPlayCallback).onSeekStart();
        }
    }

    @Override
    public void onPreviousRequested() {
        // Muted: unlock the volume and log unmute. Unmuted: lock it and log mute. The lock is set
        // before toggleMute runs.
        if (VolumeController.getInstance().isMuted()) {
            VolumeController.getInstance().setVolumeLocked(false);
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "unmute", playData.getAreaInfo(), playData.getItemInfo());
        } else {
            VolumeController.getInstance().setVolumeLocked(true);
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "mute", playData.getAreaInfo(), playData.getItemInfo());
        }
        VolumeController.getInstance().toggleMute(true);
    }

    @Override
    public void onUserAction() {
        // Any user action on the containers restarts the 3000 ms hide window.
        scheduleHideControls();
    }

    @Override
    public void resumeRender() {
        // 分享界面显示时不恢复
        if (shareContainer == null) {
            // isPlaying nulls shareContainer, so rendering can resume once the overlays are
            // closed.
            super.resumeRender();
        }
    }

    @Override
    public void onPause() {
        // Opening the share overlay hides the controls, stops the auto-hide and pauses rendering.
        // resumeRender is then blocked until shareContainer is cleared.
        setControlsVisible(false);
        cancelHideControls();
        pauseRender();
        if (shareContainer == null) {
            shareContainer = new LiPlayShareContainer(getContext());
            if (shareContainer.getParent() == null) {
                // -1, -1 is MATCH_PARENT for both sides, so the overlay covers the player. The
                // text and callback are rebound on every call, not only on creation.
                addView(shareContainer, -1, -1);
            }
        }
        shareContainer.setShareName(playData.getShareContent(), playMode);
        shareContainer.setLiPlayContainerInterface(this);
    }

    @Override
    public void onRetry() {
        // Opens the format overlay the same way and highlights selectedFormat in it.
        setControlsVisible(false);
        cancelHideControls();
        if (formatContainer == null) {
            formatContainer = new LiPlayFormatContainer(getContext());
            if (formatContainer.getParent() == null) {
                addView(formatContainer, -1, -1);
            }
        }
        formatContainer.setMelsaNor(playData);
        formatContainer.setFormatSelection(selectedFormat);
        formatContainer.setLiPlayContainerInterface(this);
    }

    @Override
    public void onLoading() {
        // Opens the episode overlay the same way and pre-selects the current episode in it.
        setControlsVisible(false);
        cancelHideControls();
        if (jujiContainer == null) {
            jujiContainer = new LiPlayJujiContainer(getContext());
            if (jujiContainer.getParent() == null) {
                addView(jujiContainer, -1, -1);
            }
        }
        jujiContainer.setMelsaNor(playData);
        jujiContainer.selectCurrentEpisode();
        jujiContainer.setLiPlayContainerInterface(this);
    }

    /**
     * 关闭分辨率、剧集、分享界面，有界面被关闭时返回true
     */
    @Override
    public boolean isPlaying() {
        boolean closed;
        // The format and episode overlays animate out and remove themselves in their callbacks.
        // Those callbacks re-check the field because it may already be null.
        if (formatContainer != null && formatContainer.getParent() != null) {
            formatContainer.showWithCallback(new LiPlayFormatContainer.FormatAnimationCallback() {
                @Override
                public void onAnimationDone() {
                    if (formatContainer != null) {
                        ((ViewGroup) formatContainer.getParent()).removeView(formatContainer);
                        formatContainer = null;
                    }
                }
            });
            closed = true;
        } else {
            closed = false;
        }
        if (jujiContainer != null && jujiContainer.getParent() != null) {
            jujiContainer.showWithCallback(new LiPlayJujiContainer.JujiAnimationCallback() {
                @Override
                public void onAnimationDone() {
                    if (jujiContainer != null) {
                        ((ViewGroup) jujiContainer.getParent()).removeView(jujiContainer);
                        jujiContainer = null;
                    }
                }
            });
            closed = true;
        }
        // The share overlay is removed at once, and shareContainer is nulled even when it was not
        // attached, so resumeRender works afterwards.
        if (shareContainer != null && shareContainer.getParent() != null) {
            ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
            closed = true;
        }
        shareContainer = null;
        // True if any of the three overlays was open. For example, only the episode list open
        // gives true.
        return closed;
    }

    @Override
    public void onPrepared() {
        // Preparation only forwards to the callback's onResumePlay.
        if (videoPlayCallback != null) {
            videoPlayCallback.onResumePlay();
        }
    }

    @Override
    public void onItemStop(PlayItem state, int progress) {
        // START only restarts the hide timer. STOP seeks to the percentage, for example 37 of
        // 200000 ms gives 74000. Other states update the label rounded down to whole seconds, for
        // example 50 of 123456 gives 61728, shown as 61000.
        scheduleHideControls();
        if (!state.equals(PlayItem.START)) {
            if (state.equals(PlayItem.STOP)) {
                seekTo(progress * duration / 100L);
            } else {
                long position = progress * duration / 100L;
                controlContainer.updateTime(position / 1000L * 1000L, duration);
            }
        }
    }

    /**
     * Toggles following the video's user, and does nothing without user info.
     */
    @Override
    public void onResume() {
        cancelControlsAnimation();
        scheduleHideControls();
        final UserInfo userInfo = playData.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Already following ("1"): it only shows the success tip, unless the finish overlay is
        // visible, and sends no request.
        if ("1".equals(userInfo.getIsFollow())) {
            if (shareFinishContainer == null || shareFinishContainer.getVisibility() != VISIBLE) {
                showTipText(true, CommonUtils.getStringRes(R.string.category_sub_success));
            }
            return;
        }
        if ("0".equals(userInfo.getIsFollow()) && playData.getShareInfo() != null) {
            ActionLogHelper.buildActionLog(playData.getPageInfo(), playData.getShareInfo().getAreaInfo(), userInfo.getItemInfo(), "click", "subscribe");
        }
        // The previous follow or favorite request is cancelled so that only one callback can
        // update the state.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        requestCall = ApiRequests.followUsers(userInfo.getUserId(), userInfo.getIsFollow(), new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol protocol) {
                // Success flips the stored follow state between "0" and "1", refreshes the finish
                // overlay, notifies onPlaybackReady and plays the follow animation when the
                // operation bar is visible.
                if ("0".equals(userInfo.getIsFollow())) {
                    if (shareFinishContainer == null || shareFinishContainer.getVisibility() != VISIBLE) {
                        showTipText(true, CommonUtils.getStringRes(R.string.category_sub_success));
                    }
                    userInfo.setIsFollow("1");
                } else {
                    if ("1".equals(userInfo.getIsFollow())
                            && (shareFinishContainer == null || shareFinishContainer.getVisibility() != VISIBLE)) {
                        showTipText(true, CommonUtils.getStringRes(R.string.category_un_sub_success));
                    }
                    userInfo.setIsFollow("0");
                }
                if (shareFinishContainer != null) {
                    shareFinishContainer.updateUserInfo(playData);
                }
                if (videoPlayCallback != null) {
                    ((PlaybackListener) videoPlayCallback).onPlaybackReady();
                }
                if (operationContainer.getVisibility() == VISIBLE) {
                    operationContainer.playFollowAnimation();
                }
            }

            @Override
            public void onError(String statusCode, String message) {
                // The state is unchanged on error, so the message is chosen from the state the
                // request tried to change.
                if ("0".equals(userInfo.getIsFollow())) {
                    showTipText(true, CommonUtils.getStringRes(R.string.category_sub_error));
                } else {
                    showTipText(true, CommonUtils.getStringRes(R.string.category_un_sub_error));
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onSeekComplete() {
        cancelControlsAnimation();
        scheduleHideControls();
        // Toggles the favorite mark on the content, and only for logged-in users. Others get a
        // fixed tip instead.
        if (MelsaNorApplication.getUserManager().isLoggedIn()) {
            if (requestCall != null) {
                requestCall.cancel();
                requestCall = null;
            }
            String isFavorited;
            // Only the three listed content types carry the flag. Any other content returns
            // without logging or a request.
            if (playData.getContent() instanceof ListContInfo) {
                isFavorited = ((ListContInfo) playData.getContent()).getIsFavorited();
            } else if (playData.getContent() instanceof ContentInfo) {
                isFavorited = ((ContentInfo) playData.getContent()).getIsFavorited();
            } else {
                if (!(playData.getContent() instanceof UgcContentInfo)) {
                    return;
                }
                isFavorited = ((UgcContentInfo) playData.getContent()).getIsFavorited();
            }
            // "1" means already favorited, so the action logged is cancel_collect; any other value
            // logs collect.
            String action = "1".equals(isFavorited) ? "cancel_collect" : "collect";
            if (playData.getShareInfo() != null) {
                ActionLogHelper.buildActionLog(playData.getPageInfo(), playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), "click", action);
            }
            requestCall = ApiRequests.optContLike(playData.getVideoId(), isFavorited, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Success flips "1" to "0" or anything else to "1" on whichever content type
                    // is present, shows the matching tip and refreshes the top bar.
                    if (playData.getContent() instanceof ListContInfo) {
                        if ("1".equals(((ListContInfo) playData.getContent()).getIsFavorited())) {
                            ((ListContInfo) playData.getContent()).setIsFavorited("0");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_success));
                            topContainer.refresh();
                        } else {
                            ((ListContInfo) playData.getContent()).setIsFavorited("1");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_success));
                            topContainer.refresh();
                        }
                    }
                    if (playData.getContent() instanceof ContentInfo) {
                        if ("1".equals(((ContentInfo) playData.getContent()).getIsFavorited())) {
                            ((ContentInfo) playData.getContent()).setIsFavorited("0");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_success));
                            topContainer.refresh();
                        } else {
                            ((ContentInfo) playData.getContent()).setIsFavorited("1");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_success));
                            topContainer.refresh();
                        }
                    }
                    if (playData.getContent() instanceof UgcContentInfo) {
                        if ("1".equals(((UgcContentInfo) playData.getContent()).getIsFavorited())) {
                            ((UgcContentInfo) playData.getContent()).setIsFavorited("0");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_success));
                            topContainer.refresh();
                        } else {
                            ((UgcContentInfo) playData.getContent()).setIsFavorited("1");
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_success));
                            topContainer.refresh();
                        }
                    }
                    if (videoPlayCallback != null) {
                        ((PlaybackListener) videoPlayCallback).onScreenLock();
                    }
                }

                @Override
                public void onError(String statusCode, String message) {
                    // On error the flag is unchanged, so its current value chooses which failure
                    // message to show.
                    if (playData.getContent() instanceof ListContInfo) {
                        if ("1".equals(((ListContInfo) playData.getContent()).getIsFavorited())) {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_error));
                        } else {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_error));
                        }
                    }
                    if (playData.getContent() instanceof ContentInfo) {
                        if ("1".equals(((ContentInfo) playData.getContent()).getIsFavorited())) {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_error));
                        } else {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_error));
                        }
                    }
                    if (playData.getContent() instanceof UgcContentInfo) {
                        if ("1".equals(((UgcContentInfo) playData.getContent()).getIsFavorited())) {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_un_error));
                        } else {
                            showTipText(true, CommonUtils.getStringRes(R.string.collect_error));
                        }
                    }
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            showTipText(true, "\u767b\u5f55\u540e\u624d\u80fd\u6536\u85cf\u54e6~");
        }
    }

    @Override
    public void onDestroy() {
        cancelControlsAnimation();
        scheduleHideControls();
        // Marks the content as praised once. It returns without user info or when already praised,
        // so a second call makes no request.
        if (playData.getUserInfo() == null) {
            return;
        }
        if (playData.getContent() instanceof ListContInfo) {
            // Only ListContInfo also increments its praise count, by 1.
            if (((ListContInfo) playData.getContent()).isPraise()) {
                return;
            }
            ((ListContInfo) playData.getContent()).setPraise(true);
            ((ListContInfo) playData.getContent()).setPraiseTimes(CommonUtils.increaseCount(((ListContInfo) playData.getContent()).getPraiseTimes(), 1));
        }
        if (playData.getContent() instanceof ContentInfo) {
            if (((ContentInfo) playData.getContent()).isPraise()) {
                return;
            }
            ((ContentInfo) playData.getContent()).setPraise(true);
        }
        if (playData.getContent() instanceof UgcContentInfo) {
            if (((UgcContentInfo) playData.getContent()).isPraise()) {
                return;
            }
            ((UgcContentInfo) playData.getContent()).setPraise(true);
        }
        if (videoPlayCallback != null) {
            ((PlaybackListener) videoPlayCallback).onBrightnessChanged();
        }
        operationContainer.playPraiseAnimation();
        if (playData.getShareInfo() != null) {
            ActionLogHelper.buildActionLog(playData.getPageInfo(), playData.getShareInfo().getAreaInfo(), playData.getItemInfo(), "click", "like");
        }
        // The null callback means the result of the request is not handled.
        ApiRequests.praiseCont(playData.getVideoId(), null);
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Always returns false. Each case below updates the view and reports to the log and
        // callback.
        switch (what) {
            // Info 3 hides the cover image.
            case 3:
                if (coverImage != null) {
                    coverImage.setVisibility(INVISIBLE);
                }
                break;
            // Info 701 starts the spinner and its 10 s timeout, logs buffer_start and calls
            // onPrepared2.
            case 701:
                onBufferingChanged(true);
                if (playData.getCurrentStream() != null) {
                    ActionLogHelper.buildVideoLog(playData.getPageInfo(), playData.getAreaInfo(), "buffer_start", (mediaController.getCurrentPosition()) / 1000 + "", playData.getCurrentStream().getDefinition(), playData.getVideoId(), playData.getCurrentStream().getName(), sourcePage, wrapStatSource(playData.getCurrentStream().getUrl()));
                }
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPrepared2();
                }
                break;
            // Info 702 stops the spinner, hides the error container and cover, logs buffer_end and
            // calls onCompletion.
            case 702:
                onBufferingChanged(false);
                noNetContainer.setVisibility(View.GONE);
                if (playData.getCurrentStream() != null) {
                    ActionLogHelper.buildVideoLog(playData.getPageInfo(), playData.getAreaInfo(), "buffer_end", (mediaController.getCurrentPosition()) / 1000 + "", playData.getCurrentStream().getDefinition(), playData.getVideoId(), playData.getCurrentStream().getName(), sourcePage, wrapStatSource(playData.getCurrentStream().getUrl()));
                }
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCompletion();
                }
                if (coverImage != null) {
                    coverImage.setVisibility(INVISIBLE);
                }

                break;
            // 视频旋转角度变化
            case 10001:
                // The rotation comes from extra. requestLayout makes the player measure again with
                // the new angle.
                playerContainer.setmRotation(extra);
                requestLayout();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onErrorOccurred(int what, int extra) {
        // Error -10000 while isActive restarts playback once through onStartRequested. refreshView
        // on the error path sets isActive true again, so the next -10000 gets one more restart.
        if (what == -10000 && isActive) {
            isActive = false;
            onStartRequested();
            return false;
        }
        // The flag makes onPlaybackCompleted return early. refreshView cancels any pending follow
        // or favorite request before the error container is shown.
        errorOccurred = true;
        stopProgressTimer();
        onBufferingChanged(false);
        if (coverImage != null) {
            coverImage.setVisibility(INVISIBLE);
        }
        refreshView();
        noNetContainer.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * True only for a non-empty next list whose first entry exists and has a non-empty content id.
     */
    public boolean hasNextInfo() {
        return playData != null && playData.getNextList() != null && playData.getNextList().size() != 0 && playData.getNextList().get(0) != null && !TextUtils.isEmpty(playData.getNextList().get(0).getContId());
    }

    @Override
    public void onPlaybackCompleted() {
        // Overlays close and the share guide resets even after an error. An error or
        // startFromBeginning then stops before the finish handling.
        super.onPlaybackCompleted();
        isPlaying();
        hideShareGuide();
        if (errorOccurred) {
            return;
        }

        if (startFromBeginning) {
            return;
        }
        progressBar.setProgress(0);
        cancelHideControls();
        cancelControlsAnimation();
        playButton.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        controlContainer.setVisibility(INVISIBLE);
        operationContainer.setVisibility(INVISIBLE);
        if (videoPlayCallback != null) {
            videoPlayCallback.onProgress(View.GONE);
        }
        // INLIST and MOVE modes skip the finish screen and, when next info exists, log playnext
        // and ask the callback to move to entry 0.
        if (playMode.equals(PlayMode.INLIST) || playMode.equals(PlayMode.MOVE)) {
            if (hasNextInfo()) {
                NextInfo nextInfo = playData.getNextList().get(0);
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "playnext", nextInfo.getAreaInfo(), new ItemInfo(nextInfo.getReqId(), nextInfo.getContId(), TextUtils.isEmpty(nextInfo.getItemTypeId()) ? "1001" : nextInfo.getItemTypeId(), null));
                if (videoPlayCallback != null) {
                    videoPlayCallback.onSeek(0);
                }
            }
        } else {
            if (playMode.equals(PlayMode.FULLSCREEN)) {
                // Both branches make the same call. The third argument is true only in VERTICAL.
                ScreenUtils.setNavigationVisible(getContext(), true, playMode.equals(PlayMode.VERTICAL));
            } else if (playMode.equals(PlayMode.VERTICAL)) {
                ScreenUtils.setNavigationVisible(getContext(), true, playMode.equals(PlayMode.VERTICAL));
            }
            // The GONE set here is then turned into INVISIBLE by setProgressBarVisible(false).
            progressBar.setVisibility(GONE);
            setProgressBarVisible(false);
            showPlayFinish();
            mediaContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPlaybackSeekComplete() {
        super.onPlaybackSeekComplete();
        // A finished seek restarts the 3000 ms hide window.
        scheduleHideControls();
    }

    /**
     * Stores the next item when data exists, then shows the finish screen and the navigation at
     * once.
     */
    public void setLiveNext(NextInfo nextInfo) {
        if (playData != null) {
            playData.setNextInfo(nextInfo);
        }
        showPlayFinish();
        cancelControlsAnimation();
        mediaContainer.setVisibility(VISIBLE);
        ScreenUtils.setNavigationVisible(getContext(), true, playMode.equals(PlayMode.VERTICAL));
    }

    /**
     * Accepts next info only for a NextInfo whose aspect ratio string equals playData's exactly. A
     * different ratio clears the next item; null input, missing data or an empty ratio change
     * nothing.
     */
    public void setVodNext(Object nextInfo) {
        if (playData == null) {
            return;
        }
        if (nextInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(playData.getAspectRatio())) {
            return;
        }
        if (nextInfo instanceof NextInfo) {
            String playRatio = playData.getAspectRatio();
            if (playRatio.equals(((NextInfo) nextInfo).getAspectRatio())) {
                playData.setNextInfo((NextInfo) nextInfo);
            } else {
                playData.setNextInfo((NextInfo) null);
            }
        }
    }

    @Override
    public PlayMode getPlayMode() {
        return playMode;
    }

    public void skipPlayNext() {
        // skipplaynext is logged only while the countdown runs and next info exists. The countdown
        // is cancelled whenever the overlay exists.
        if (shareFinishContainer != null && shareFinishContainer.isCountdownRunning() && playData != null && hasNextInfo()) {
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "skipplaynext", playData.getNextList().get(0).getAreaInfo(), new ItemInfo(playData.getNextList().get(0).getReqId(), playData.getNextList().get(0).getContId(), "1001", null));
        }

        if (shareFinishContainer != null) {
            shareFinishContainer.cancelCountdown();
        }
    }

    /**
     * Back key: closes an open overlay, returning true when one was closed.
     */
    public boolean handleBackPressed() {
        return closeOverlaysIfShown();
    }

    public boolean isPlayInfoReady() {
        // Delegates to the loop flag, so it is false without data.
        return isPlayInfoReadyOrLoop();
    }

    /**
     * Hides the controls at once and drops any pending auto-hide.
     */
    public void hideController() {
        cancelHideControls();
        cancelControlsAnimation();
        setControlsVisible(false);
    }

    public void hideControls() {
        // Alias of hideController.
        hideController();
    }

    public void hideMenu() {
        // Alias of hideController.
        hideController();
    }

    public boolean closeOverlaysIfShown() {
        // Playback resumes only when at least one overlay was actually closed.
        boolean interruptionContain = isPlaying();
        if (interruptionContain) {
            onStopRequested();
        }
        return interruptionContain;
    }

    public void showMobileDataTip(boolean pending) {
        // The tip needs the argument, the pending flag, networkType 1 and a current stream. It is
        // skipped without a tip view or when the definition is "local".
        if (pending && show3gTipPending && MelsaNorApplication.networkType == 1 && playData != null && playData.getCurrentStream() != null) {
            if (tips3gView == null || "local".equals(playData.getCurrentStream().getDefinition())) {
                return;
            }
            // The flag clears before the tip shows, and the tip hides itself after 3000 ms. Any
            // other call hides it immediately.
            show3gTipPending = false;
            tips3gView.setVisibility(VISIBLE);
            tips3gView.setText(CommonUtils.getStringRes(R.string.tips_3g_no_size));
            tips3gView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tips3gView.setVisibility(GONE);
                }
            }, 3000);
        } else {
            if (tips3gView != null) {
                tips3gView.setVisibility(GONE);
            }
        }
    }

    public void showTipText(boolean show, String tips) {
        if (toastView == null) {
            return;
        }
        if (show) {
            // The pending hide is removed first, so each new tip stays a full 3000 ms.
            toastView.removeCallbacks(hideToastTask);
            toastView.setVisibility(VISIBLE);
            toastView.setText(tips);
            toastView.postDelayed(hideToastTask, 3000);
        } else {
            toastView.setVisibility(GONE);
        }
    }

    public boolean isPlayInfoReadyOrLoop() {
        if (playData != null) {
            return playData.isLoop();
        }
        return false;
    }

    @Override
    public void loadVideoUrl() {
        try {
            // The quality stage is set before findPreferredIndex picks a stream from the list.
            StreamFilter.qualityStage = AppSettings.getInstance().getCurrentVideoBit();
            long position = 0;
            // With a video id, the resume position is keyed by that id. Without one, it is keyed
            // by the first stream's name plus "_", and a nameless first stream starts at 0. An
            // empty list starts nothing.
            if (TextUtils.isEmpty(playData.getVideoId())) {
                if (playData.getStreamList() != null && playData.getStreamList().size() > 0) {
                    if(TextUtils.isEmpty(playData.getStreamList().get(0).getName())){
                        switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), 0);
                    }else {
                        position = PlayPositionDao.getInstance().getPosition(playData.getStreamList().get(0).getName() + "_");
                        switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), position);
                    }

                }
            } else {
                position = PlayPositionDao.getInstance().getPosition(playData.getVideoId());
                switchFormatAt(StreamFilter.findPreferredIndex(playData.getStreamList()), position);
            }
        } catch (Exception e) {

        }

    }

    protected void switchFormatAt(int position, long startPosition) {
        // The index is stored before the range check. An out-of-range index, such as -1, leaves
        // selectedFormat at that value with nothing played.
        selectedFormat = position;
        if (position < 0 || position >= playData.getStreamList().size()) {
            return;
        }
        playData.selectStream(selectedFormat);
        controlContainer.setFormatSelection(selectedFormat);
        topContainer.setFormatSelection(selectedFormat);
        // restart true asks the base class to start playing the chosen stream from startPosition.
        startPlayback(playData.getCurrentStream(), startPosition, true);
        if (!startFromBeginning) {
            showShareGuideIfNeeded();
        }
    }

    @Override
    protected void startPlayback(StreamItem stream, long startPosition, boolean restart) {
        // A finish overlay from the previous playback is removed before the new stream starts, so
        // the next completion creates a fresh one.
        if (shareFinishContainer != null) {
            if (shareFinishContainer.getParent() != null) {
                ((ViewGroup) shareFinishContainer.getParent()).removeView(shareFinishContainer);
                shareFinishContainer = null;
            }
        }
        super.startPlayback(stream, startPosition, restart);
        // After the base starts playing, the controls and the error container are hidden and the
        // auto-hide is dropped.
        cancelHideControls();
        playButton.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        controlContainer.setVisibility(INVISIBLE);
        noNetContainer.setVisibility(View.GONE);
    }

    public void restartWithFormat() {
        resumeRender();
        // startFromBeginning restarts from 0; otherwise the current position is kept, so a format
        // switch continues where it was.
        if (startFromBeginning) {
            startPlayback(playData.getCurrentStream(), 0, false);
        } else {
            seekPosition = mediaController.getCurrentPosition();
            startPlayback(playData.getCurrentStream(), seekPosition, false);
        }
    }

    public void resetControls() {
        // Shows the control bar in place of the thin bar and tells the callback VISIBLE (0), then
        // arms the auto-hide.
        controlContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        if (videoPlayCallback != null) {
            videoPlayCallback.onProgress(0);
        }
        scheduleHideControls();
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The play button is looked up after the base inflates the views.
        playButton = (ImageView) findViewById(R.id.iv_media_play_play);
    }

    @Override
    public void initHandler() {
        super.initHandler();
        hideHandler = new Handler();
        // loadingImage's background must be an AnimationDrawable, because the cast fails
        // otherwise. onBufferingChanged depends on this being set.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        noNetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is on noNetContainer itself, so this id test compares that
                // container's id.
                if (v.getId() == R.id.ll_layout_li_no_net) {
                    // In FULLSCREEN and VERTICAL modes the click toggles the controls and then
                    // always hides the play button.
                    if (playMode.equals(PlayMode.VERTICAL) || playMode.equals(PlayMode.FULLSCREEN)) {
                        if (controlContainer.isControlVisible() || playButton.getVisibility() == VISIBLE) {
                            cancelHideControls();
                            setControlsVisible(false);
                        } else {
                            setProgressBarVisible(false);
                            setControlsVisible(true);
                        }
                        playButton.setVisibility(GONE);
                    }
                } else {
                    if(playData==null){
                        return;
                    }
                    // data captures the current video so a reply for a video that has since
                    // changed is ignored. paraType is "1" for a video id and "8" for a stream
                    // name.
                    final PlayData data = playData;
                    String paraType = "";
                    String playId = "";
                    if (!TextUtils.isEmpty(data.getVideoId())) {
                        paraType = "1";
                        playId = data.getVideoId();
                    } else if (data.getCurrentStream() != null) {
                        if (TextUtils.isEmpty(data.getCurrentStream().getName())) {
                            return;
                        }
                        paraType = "8";
                        playId = data.getCurrentStream().getName();
                    } else {
                        // With neither an id nor a stream, no request is made and the callback
                        // restarts playback.
                        if (videoPlayCallback != null) {
                            videoPlayCallback.onFullscreenChanged2(true);
                        }
                        return;
                    }
                    ApiRequests.getVideoList(paraType,playId,new DataCallback<VideoListProtocol>() {
                        @Override
                        public void onStart() {
                            noNetContainer.setVisibility(View.GONE);
                            onBufferingChanged(true);
                        }

                        @Override
                        public void onSuccess(VideoListProtocol object) {
                            if (playData == null) {
                                onErrorOccurred(0, 0);
                                return;
                            }
                            if (TextUtils.isEmpty(data.getVideoId()) && TextUtils.isEmpty(data.getCurrentStream().getName())) {
                                onErrorOccurred(0, 0);
                                return;
                            }
                            if (TextUtils.isEmpty(data.getVideoId())) {
                                if (data.getCurrentStream().getName().equals(playData.getCurrentStream().getName())) {

                                    List<StreamItem> contlist = new ArrayList<>();
                                    for (int i = 0; i < object.getVideos().size(); i++) {
                                        VideoInfo video = object.getVideos().get(i);
                                        StreamItem contInfo = new StreamItem();
                                        contInfo.setDuration(video.getDuration());
                                        contInfo.setFileSize(video.getFileSize());
                                        contInfo.setFormat(video.getFormat());
                                        contInfo.setDefinition(video.getTag());
                                        contInfo.setUrl(video.getUrl());
                                        contlist.add(contInfo);
                                    }
                                    playData.setStreamList(contlist);
                                    if (videoPlayCallback != null) {
                                        videoPlayCallback.onFullscreenChanged2(true);
                                    }
                                }
                            } else {
                                if (data.getVideoId().equals(playData.getVideoId())) {
                                    List<StreamItem> contlist = new ArrayList<>();
                                    for (int i = 0; i < object.getVideos().size(); i++) {
                                        VideoInfo video = object.getVideos().get(i);
                                        StreamItem contInfo = new StreamItem();
                                        contInfo.setDuration(video.getDuration());
                                        contInfo.setFileSize(video.getFileSize());
                                        contInfo.setFormat(video.getFormat());
                                        contInfo.setDefinition(video.getTag());
                                        contInfo.setUrl(video.getUrl());
                                        contlist.add(contInfo);
                                    }
                                    playData.setStreamList(contlist);
                                    if (videoPlayCallback != null) {
                                        videoPlayCallback.onFullscreenChanged2(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String statusCode, String message) {
                            onErrorOccurred(0, 0);
                        }
                    });
                }
            }
        });
        controlContainer.setMediaControl(this);
        topContainer.setLiPlayContainerInterface(this);
        operationContainer.setLiPlayContainerInterface(this);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPauseRequested();
            }
        });
        // 缓冲超时后按出错处理
        bufferHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The timeout is treated as an error only if the spinner is still visible.
                if (bufferView != null && bufferView.getVisibility() == VISIBLE) {
                    onErrorOccurred(0, 0);
                }
            }
        };

    }

    @Override
    public void onPauseRequested() {
        scheduleHideControls();
        // While playing, startFromBeginning stops the stream, logs play_end and sets pausedByUser.
        // Other streams just pause.
        if (mediaController != null && mediaController.isPlaying()) {
            ActionLogHelper.buildClickLog(playData.getPageInfo(), "pause", playData.getAreaInfo(), playData.getItemInfo());
            if (startFromBeginning) {
                mediaController.stop();
                onPlaybackPaused();
                pausedByUser = true;
            } else {
                mediaController.pause();
            }
        } else {
            if (videoPlayCallback != null && mediaController != null) {
                if (mediaController.isPaused()) {
                    // This is the same buffered-versus-played check as in onStopRequested. For
                    // example, position 20000 and duration 80000 give 25, and a buffer of 40 gives
                    // onFullscreenChanged2(false).
                    if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                        videoPlayCallback.onFullscreenChanged2(false);
                    } else {
                        videoPlayCallback.onFullscreenChanged2(true);
                    }
                } else {
                    // Not playing and not paused is treated as a replay: it logs replay and
                    // restarts with true.
                    ActionLogHelper.buildClickLog(playData.getPageInfo(), "replay", playData.getAreaInfo(), playData.getItemInfo());
                    if (videoPlayCallback != null) {
                        videoPlayCallback.onFullscreenChanged2(true);
                    }
                }
            } else {
                // Without a callback or controller, only the replay log is written, because the
                // callback call below is guarded.
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "replay", playData.getAreaInfo(), playData.getItemInfo());
                if (videoPlayCallback != null) {
                    videoPlayCallback.onFullscreenChanged2(true);
                }
            }

        }
    }

    @Override
    public void onNext() {
        // Only refreshes the top bar, and only when it exists.
        if (topContainer != null) {
            topContainer.refresh();
        }
    }

    @Override
    public void setNetChange(Intent intent) {
        super.setNetChange(intent);
        // The change arrives as the serializable extra "netChangeBean". The finish overlay
        // refreshes its size views before the null check.
        NetChangeBean netChangeBean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (shareFinishContainer != null && shareFinishContainer.getVisibility() == VISIBLE) {
            shareFinishContainer.refreshSizeViews();
        }
        if (netChangeBean == null) {
            return;
        }
        // A change from status 1 to 2 in startFromBeginning mode with free flow open reloads the
        // current stream url.
        if (startFromBeginning && netChangeBean.getLaseNetStatus() == 1 && netChangeBean.getCurrentStatus() == 2 && FreeFlowManager.isFreeFlowOpen()) {
            resetStreamUrl();
        }
        // Status 1 shows the data tip and, in startFromBeginning mode with free flow open, reloads
        // the url.
        if (netChangeBean.getCurrentStatus() == 1) {
            showMobileDataTip(true);
            if (startFromBeginning && FreeFlowManager.isFreeFlowOpen()) {
                resetStreamUrl();
            }
            return;
        }
    }

    @Override
    public void setPlayState(PlayState playState) {
        if (playButton != null) {
            // PLAY shows the pause icon; any other state shows the play icon.
            playButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.sl_pause : R.drawable.sl_play);
        }
    }

    @Override
    public void refreshView() {
        // Cancels any pending follow or favorite request and re-arms isActive, which allows one
        // restart on error -10000.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        isActive = true;
    }
    private void startShareGuide() {
        // A guide is built only when none exists and share info is present, or when no data is
        // set. Its host skips the guide while the operation bar is visible.
        if (shareGuide == null && (playData == null || playData.getShareInfo() != null)) {
            shareGuide = new ShareIconAnimator(this, getShareIconView(), new ShareIconAnimator.GuideHost() {
                @Override
                public boolean shouldSkipGuide() {
                    return operationContainer.getVisibility() == VISIBLE;
                }

                @Override
                public PlayMode getScreenMode() {
                    return getPlayMode();
                }

                @Override
                public PlayData getPlayerInfo() {
                    return playData;
                }
            });
        }
        if (shareGuide != null) {
            shareGuide.start();
        }
    }

    private void hideShareGuide() {
        if (shareGuide != null) {
            // Calls reset on the guide when one exists.
            shareGuide.reset();
        }
    }

    private void showShareGuide() {
        if (shareGuide != null) {
            // Calls hideShareIcon on the guide when one exists.
            shareGuide.hideShareIcon();
        }
    }

    private void showShareGuideIfNeeded() {
        // Restores the guide's target only with user info and young mode off; otherwise it does
        // nothing.
        if (playData != null && playData.getUserInfo() != null && !YoungModeManager.getInstance().isYoungModeOn()) {
            if (shareGuide != null) {
                shareGuide.restoreTarget();
            }
            return;
        }
    }

    private View getShareIconView() {
        if (shareIconView == null) {
            // Falls back to the operation bar's share view while no override is set.
            return operationContainer.getShareView();
        }
        return shareIconView;
    }

    public void setShareIconView(View shareIconView) {
        this.shareIconView = shareIconView;
    }


    @Override
    public void setPlayMode(PlayMode playMode) {
        // fullscreen and normalscreen are logged only on a change into or out of FULLSCREEN.
        // Setting the same mode again logs nothing.
        if (!this.playMode.equals(PlayMode.FULLSCREEN) && playMode.equals(PlayMode.FULLSCREEN)) {
            if (playData != null) {
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "fullscreen", playData.getAreaInfo(), playData.getItemInfo());
            }
        }
        if (this.playMode.equals(PlayMode.FULLSCREEN) && !playMode.equals(PlayMode.FULLSCREEN)) {
            if (playData != null) {
                ActionLogHelper.buildClickLog(playData.getPageInfo(), "normalscreen", playData.getAreaInfo(), playData.getItemInfo());
            }
        }
        // Margins and mediaContainer size are reset to 0 before each mode applies its own layout.
        this.playMode = playMode;
        ((RelativeLayout.LayoutParams) topContainer.getLayoutParams()).rightMargin = 0;
        ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).rightMargin = 0;
        ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).bottomMargin = 0;
        ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).height = 0;
        ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).width = 0;
        // FULLSCREEN places mediaContainer as a full-height strip on the right, as wide as the
        // navigation bar, and pushes the bars and toast clear of it.
        if (playMode.equals(PlayMode.FULLSCREEN)) {
            startShareGuide();
            ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).rightMargin = ScreenUtils.getNavigationBarHeight();
            ((RelativeLayout.LayoutParams) topContainer.getLayoutParams()).rightMargin = ScreenUtils.getNavigationBarHeight();
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).width = ScreenUtils.getNavigationBarHeight();
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) operationContainer.getLayoutParams()).rightMargin = ScreenUtils.getNavigationBarHeight();
            if (toastView != null) {
                ((RelativeLayout.LayoutParams) toastView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(60);
            }
        }
        // VERTICAL places the strip along the bottom, as tall as the navigation bar, and raises
        // the control bar and toast by that height.
        if (playMode.equals(PlayMode.VERTICAL)) {
            startShareGuide();
            ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).rightMargin = 0;
            ((RelativeLayout.LayoutParams) controlContainer.getLayoutParams()).bottomMargin = ScreenUtils.getNavigationBarHeight();
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).height = ScreenUtils.getNavigationBarHeight();
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).width = RelativeLayout.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) mediaContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) operationContainer.getLayoutParams()).rightMargin = 0;
            if (toastView != null) {
                ((RelativeLayout.LayoutParams) toastView.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(60) + ScreenUtils.getNavigationBarHeight();
            }
        }
        // INLIST and NORMAL reset the share guide and hide the tip.
        if (playMode.equals(PlayMode.INLIST) || playMode.equals(PlayMode.NORMAL)) {
            hideShareGuide();
            toastView.setVisibility(GONE);
        }
        operationContainer.setPlayMode(playMode);
        controlContainer.setPlayMode(playMode);
        // After completion the finish overlay takes the new mode. Cancelling the fade sets alpha 1
        // without starting the countdown.
        if (completed && shareFinishContainer != null) {
            shareFinishContainer.setPlayMode(playMode);
            if (finishAnimator != null) {
                finishAnimator.cancel();
                finishAnimator = null;
            }
        }
        if (topContainer != null) {
            topContainer.refresh();
        }
    }


    public void resetStreamUrl() {
        // Re-sends the current stream url to the controller. It returns early when the controller,
        // data or current stream is missing.
        if (mediaController == null) {
            return;
        }
        if (playData == null) {
            return;
        }
        if (playData.getCurrentStream() == null) {
            return;
        }
        mediaController.setDataSourceUrl(playData.getCurrentStream().getUrl());
    }

    public void showPlayFinish() {
        // The overlay is built or rebound only after completion. The fade runs either way and
        // touches only an existing overlay.
        if (completed) {
            if (shareFinishContainer == null) {
                shareFinishContainer = new LiPlayShareFinishContainer(getContext());
                shareFinishContainer.setPlayFinishAndShareInterface(this);
                if (shareFinishContainer.getParent() == null) {
                    addView(shareFinishContainer, -1, -1);
                }
            }
            shareFinishContainer.setPlayMode(playMode);
            shareFinishContainer.setPrompt(startFromBeginning);
            shareFinishContainer.setNextInfo(playData);
        }
        fadeInFinishContainer();
    }

    private void fadeInFinishContainer() {
        if (finishAnimator != null) {
            finishAnimator.cancel();
            finishAnimator = null;
        }
        // hasNext is read when the fade starts, so next info changed during the 500 ms fade is not
        // seen.
        final boolean hasNext = hasNextInfo();
        finishAnimator = ObjectAnimator.ofFloat(0.0F, 1.0F);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                if (shareFinishContainer != null) {
                    shareFinishContainer.setAlpha(value);
                }
            }
        });
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (shareFinishContainer != null)
                    shareFinishContainer.setAlpha(1);
            }

            // Only a finished fade can start the countdown, when forceNext is set or when next
            // info, startFinishAnim and ads are all on.
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (shareFinishContainer != null) {
                    shareFinishContainer.setAlpha(1);
                    if (forceNext || (hasNext && startFinishAnim && CommonUtils.isAdEnabled()) ) {
                        if (shareFinishContainer != null) {
                            shareFinishContainer.startCountdown();
                        }
                    }
                }
            }
        });
        finishAnimator.setDuration(500);
        finishAnimator.start();
    }

    /**
     * Returns source unchanged. Every video log passes the stream url through this method.
     */
    protected String wrapStatSource(String source) {
        return source;
    }

    public void onItemSelected(int position) {

    }

    @Override
    public void onCommentReceived(int type, CommentInfo commentInfo) {

    }

    @Override
    public void onError3() {

    }
}
