/*
 * Hosts three end-of-playback panels (normal, vertical and full screen), inflated together, and
 * shows only the one that matches the mode given to setPlayMode. Data, prompt text and the
 * listener go to all three children at once, so a later mode switch needs no refill.
 * startCountdown runs a five-second ValueAnimator that fills the visible panel's ClipDrawable bar.
 * When the value reaches 0, it asks the listener to open the first next item. A click or
 * cancelCountdown stops the animator and empties every bar. setPlayMode has to run before the
 * countdown emits a nonzero value, because that path switches on playMode.
 */
package com.mobile.videonews.li.video.player.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.control.PlayerEventListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 播放完毕分享控件的容器，根据播放模式显示对应的子视图
 */
public class LiPlayShareFinishContainer extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept here for the countdown and click paths, each of which checks it for null before calling
     * it.
     */
    private PlayerEventListener playFinishListener;
    private View containerLayout;
    private LiPlayShareFinishNormalView normalView;
    private LiPlayShareFinishVerticalView verticalView;
    private LiPlayShareFinishFullScreenView fullScreenView;
    /**
     * Decides both which child is visible and which child's bar the countdown fills; it stays null
     * until setPlayMode is called.
     */
    private PlayerConstants.PlayMode playMode;

    /**
     * Replaced on every startCountdown and null until the first start, a case that
     * isCountdownRunning and cancelCountdown both allow for.
     */
    private ValueAnimator countdownAnimator;

    public LiPlayShareFinishContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayShareFinishContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayShareFinishContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sends the same PlayData to all three panels, so the panel shown after a later mode change
     * already holds the next-item content.
     */
    public void setNextInfo(PlayData data) {
        normalView.setNextInfo(data);
        fullScreenView.setNextInfo(data);
        verticalView.setNextInfo(data);
    }

    public void setPlayFinishAndShareInterface(PlayerEventListener listener) {
        playFinishListener = listener;
        normalView.setLiPlayContainerInterface(listener);
        fullScreenView.setLiPlayContainerInterface(listener);
        verticalView.setLiPlayContainerInterface(listener);
    }

    /**
     * The three child views come from the inflated layout, so the casts need those ids to name
     * views of exactly these classes.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_share_finish_container, this);
        containerLayout = findViewById(R.id.rl_layout_li_play_share_finish_container);
        normalView = (LiPlayShareFinishNormalView) findViewById(R.id.li_play_share_finish_container_normal);
        verticalView = (LiPlayShareFinishVerticalView) findViewById(R.id.li_play_share_finish_container_vertical);
        fullScreenView = (LiPlayShareFinishFullScreenView) findViewById(R.id.li_play_share_finish_container_fullscreen);
    }

    /**
     * 是否是直播
     *
     * @param isLive
     */
    public void setPrompt(boolean isLive) {
        // Only the prompt string differs between live and on-demand, and all three panels get the
        // same text.
        if (isLive) {
            normalView.setPrompt(CommonUtils.getStringRes(R.string.prompt_live_finish));
            fullScreenView.setPrompt(CommonUtils.getStringRes(R.string.prompt_live_finish));
            verticalView.setPrompt(CommonUtils.getStringRes(R.string.prompt_live_finish));
        } else {
            normalView.setPrompt(CommonUtils.getStringRes(R.string.prompt_vod_finish));
            fullScreenView.setPrompt(CommonUtils.getStringRes(R.string.prompt_vod_finish));
            verticalView.setPrompt(CommonUtils.getStringRes(R.string.prompt_vod_finish));
        }
    }

    public void startCountdown() {
        // Cancels any earlier run first, so two animators never drive the bars at once; the old
        // animator's cancel callback also resets all three bars to 0.
        cancelCountdown();
        // Counts from 10000 down to 0, the full level range of a ClipDrawable, and each frame
        // passes 10000 minus the value, so the bar grows: a frame delivering 7500 sets level 2500,
        // a quarter of the bar.
        countdownAnimator = ValueAnimator.ofInt(10000, 0);
        countdownAnimator.setDuration(5000);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Belongs to this listener instance, so each startCountdown begins with a fresh flag.
            private boolean pageChanged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (int) animation.getAnimatedValue();
                // Frames that deliver 0 draw no full bar, and only the first of them advances to
                // the first next item.
                if (value == 0) {
                    if (!pageChanged && playFinishListener != null) {
                        pageChanged = true;
                        playFinishListener.onPageChanged(0);
                    }
                } else {
                    // Only the visible panel's bar is updated; the hidden panels keep their last
                    // level.
                    switch (playMode) {
                        case NORMAL:
                            normalView.setAnimatedValue(10000 - value);
                            break;
                        case VERTICAL:
                            verticalView.setAnimatedValue(10000 - value);
                            break;
                        case FULLSCREEN:
                            fullScreenView.setAnimatedValue(10000 - value);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            // Cancelling empties all three bars, while a natural end leaves the bars at their last
            // level after onPageChanged(0) has fired.
            @Override
            public void onAnimationCancel(Animator animation) {
                normalView.setAnimatedValue(0);
                fullScreenView.setAnimatedValue(0);
                verticalView.setAnimatedValue(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        countdownAnimator.start();
    }

    /**
     * The field is stored before visibility is updated, because both updateViewVisibility and
     * later countdown frames read it.
     */
    public void setPlayMode(PlayerConstants.PlayMode playMode) {
        this.playMode = playMode;
        updateViewVisibility();
    }

    private void updateViewVisibility() {
        // A mode that matches no case hides all three panels.
        switch (playMode) {
            case NORMAL:
                normalView.setVisibility(View.VISIBLE);
                fullScreenView.setVisibility(View.GONE);
                verticalView.setVisibility(View.GONE);
                break;
            case VERTICAL:
                normalView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.GONE);
                verticalView.setVisibility(View.VISIBLE);
                break;
            case FULLSCREEN:
                normalView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.VISIBLE);
                verticalView.setVisibility(View.GONE);
                break;
            default:
                normalView.setVisibility(View.GONE);
                fullScreenView.setVisibility(View.GONE);
                verticalView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back id requests the next item and leaves any running countdown going.
        if (id == R.id.iv_finish_share_container_back) {
            if (playFinishListener != null) {
                playFinishListener.onNextRequested();
            }
        } else {
            // The running state is read before cancelCountdown, because cancelling would make it
            // false, so onFullScreenChanged fires only when a click interrupts an active
            // countdown.
            if (isCountdownRunning() && playFinishListener != null) {
                playFinishListener.onFullScreenChanged();
            }
            cancelCountdown();
        }
    }

    public void cancelCountdown() {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
    }

    public boolean isCountdownRunning() {
        // Returns false before the first start and after the animator has ended or been cancelled.
        return countdownAnimator != null && countdownAnimator.isRunning();
    }

    /**
     * 刷新内容大小控件的显示
     */
    public void refreshSizeViews() {
        fullScreenView.updateSizeVisibility();
        verticalView.updateSizeVisibility();
    }

    /**
     * 更新用户信息
     *
     * @param data
     */
    public void updateUserInfo(PlayData data) {
        // Only the full-screen and vertical panels have an uploader row.
        fullScreenView.updateUserInfo(data);
        verticalView.updateUserInfo(data);
    }
}
