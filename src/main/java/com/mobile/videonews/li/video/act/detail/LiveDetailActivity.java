/*
 * Runs a live-content detail screen. A DetailPlayerController requests the content, and its
 * callbacks (onRequestFinished, onProtocolLoaded, onRequestFailed) set the flags dataLoaded,
 * detailReady and infoReady. Those flags decide when showContentFragment attaches a
 * LiveVerticalFrag (aspect ratio "1") or a LivePageFrag, and when revealDetailContent shows the
 * bottom bar or the error state. Many player callbacks are forwarded only to a LiveVerticalFrag,
 * and the runtime type of contentFragment picks the branch in back handling, input handling and
 * network changes. initListener registers the RxBus subscriber and the network receiver, and
 * destroyWork removes both, so the two must stay paired.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.MelsaNorAcy;
import com.mobile.videonews.li.video.act.base.MelsaNorCoverAty;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.NetChangeBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.frag.detail.LivePageFrag;
import com.mobile.videonews.li.video.frag.detail.LiveVerticalFrag;
import com.mobile.videonews.li.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.control.PlaybackProgressListener;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.MediaPlayerView;
import com.mobile.videonews.li.video.player.view.vertical.VerticalMediaPlayView;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.SizeUtils;
import com.mobile.videonews.li.video.widget.DetailAnimView;
import com.mobile.videonews.li.video.widget.LiPhotoBaseView;
import com.mobile.videonews.li.video.widget.V3BottomToolBar;
import com.mobile.videonews.li.video.widget.praise.PeriscopeLayout;

import java.util.HashMap;
import java.util.List;

public class LiveDetailActivity extends MelsaNorAcy implements PlaybackProgressListener, DetailPlayerController.DetailPlayerCallback {
    /**
     * The base class's playerView, stored by initViews after it has been moved into rootLayout. It
     * stays null until the first initViews call, so every instanceof test on it fails before then.
     */
    private BaseLiMediaPlayerView playerView2;
    /**
     * Created once by showContentFragment and null until then. Its runtime type, LiveVerticalFrag
     * or LivePageFrag, selects the branch taken by most callbacks in this class.
     */
    private V4BasePlayFragment contentFragment;
    /**
     * Set only by onRequestFailed. revealDetailContent treats the type "5" as the error state and
     * otherwise shows title as a toast.
     */
    protected String detailType;
    protected String title;

    /**
     * The constructor sets these three strings to "". contId is replaced in onRequestFinished, and
     * the two URLs are replaced from the launch extras in readIntentExtras.
     */
    private String contId;
    private String topPicUrl;
    private String coverUrl;
    private int cardSize;
    /**
     * A new instance is created by each onRequestFinished. Several callers null-check it because
     * it stays null until the first request finishes.
     */
    private DetailReporter commentPresenter;
    private DetailPlayerController detailPresenter;
    private ContentActionPresenter actionPresenter;

    /**
     * Defaults to -1, which makes readIntentExtras skip the head animation and load the detail
     * data straight away.
     */
    private int animTag;
    /**
     * Lets showContentFragment go ahead before dataLoaded is set. onItemSelected and onPageReady
     * set it to true.
     */
    private boolean autoPlay;
    /**
     * These two flags are set by the input listener when a comment needs login or verification.
     * handlePendingLogin clears them on the next resumeWork.
     */
    private boolean loginPending;
    private boolean shareLoginPending;

    private LiPhotoBaseView loadView;
    private V3BottomToolBar bottomToolBar;
    /**
     * dataLoaded is set once loadDetailData runs, after the head animation or straight away.
     * detailReady is set when a protocol arrives. infoReady is set by a request failure and
     * cleared again by each protocol load.
     */
    private boolean dataLoaded;
    private boolean detailReady;
    private boolean infoReady;
    private final int mode = 1;
    private PeriscopeLayout praiseLayout;
    private Button shareButton;
    private Button praiseButton;
    private DetailAnimView headAnimView;

    /**
     * The praise button's shrink animation. releasePending records a release that arrived while
     * the shrink was still running, so the bounce (releaseAnim) starts only after the shrink ends.
     */
    private AnimatorSet pressAnim;
    private boolean releasePending;
    private AnimatorSet releaseAnim;

    /**
     * Built in the constructor. Its callback reacts only to message 1, and returns true for every
     * other message as well.
     */
    private Handler handler;


    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * The vertical player gets the stream list unchanged; every other layout goes through the base
     * class filtering.
     */
    @Override
    protected List<StreamItem> filterPlayList(List<StreamItem> list) {
        if (contentFragment instanceof LiveVerticalFrag) {
            return list;
        }
        return super.filterPlayList(list);
    }

    @Override
    public void onLayoutChanged(ViewGroup parent, int width, int height) {
        super.onLayoutChanged(parent, width, height);
    }

    /**
     * In landscape with back enabled, full screen is left before another activity is launched, and
     * back stays enabled for the return.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (detailPresenter != null && isLandscape() && detailPresenter.isBackEnabled()) {
            exitFullscreen();
            detailPresenter.setBackEnabled(true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false, so the base class is told not to pause the player.
     */
    @Override
    public boolean shouldPausePlayer() {
        return false;
    }

    /**
     * Runs the base pause handling first, then notifies the vertical fragment.
     */
    @Override
    public void onPausePlay() {
        super.onPausePlay();
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).onPlayStarted();
        }
    }

    @Override
    public void onStop3() {
    }

    /**
     * Only a LiveVerticalFrag receives the new play state; the page layout ignores it.
     */
    @Override
    public void onSourceChanged(PlayerConstants.PlayState state) {
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).setPlayState(state);
        }
    }


    /**
     * After the base prepare handling, the vertical fragment schedules its live refresh.
     */
    @Override
    public void onPrepared2() {
        super.onPrepared2();
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).scheduleLiveRefresh();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).onPlayPrepared();
        }
    }

    @Override
    public void onError() {
        super.onError();
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).onPlayError();
        }
    }

    /**
     * In vertical mode, completion runs the base handling and resets the cover. Swipe-back is then
     * turned off when the user paused or the comment input is showing. In page mode, playback is
     * stopped through the controller instead. handleBack calls this method for the vertical layout
     * right before finish.
     */
    @Override
    public void onCompleted() {
        if (contentFragment instanceof LiveVerticalFrag) {
            super.onCompleted();
            ((LiveVerticalFrag) contentFragment).resetCover();
            if (pausedByUser || isInputFragmentShowing()) {
                if (swipeBackHelper != null) {
                    swipeBackHelper.setSwipeEnabled(false);
                }
            }
        } else {
            if (detailPresenter != null) {
                detailPresenter.stopPlayback(true);
            }
        }
    }

    @Override
    protected boolean isAccurateSeek() {
        return false;
    }

    /**
     * Only the vertical fragment shows progress; positions and durations are passed on in
     * milliseconds as received.
     */
    @Override
    public void onProgress(long positionMs, long durationMs, int cacheMs) {
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).updateProgress(positionMs, durationMs, cacheMs);
        }
    }

    @Override
    public void onSeek(int progress) {
    }

    @Override
    public void onCoverShown() {
        if (headAnimView != null) {
            headAnimView.hideCard();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detail2;
    }

    /**
     * The touch goes to trackTouch together with the player view before normal dispatch, so
     * tracking also sees events that children later consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        trackTouch(event, playerView2);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean shouldShowMenu() {
        return false;
    }

    @Override
    protected boolean hasErrorView() {
        return true;
    }

    /**
     * While playback has not started, the collapse uses a position animation rebuilt from the
     * view's bounds, and that animation ends in handleBack. Once playing, or with no controller
     * yet, the base collapse runs.
     */
    @Override
    protected void animateCollapse(View view, int cardX, int cardY, float rotation) {
        if (detailPresenter != null && !detailPresenter.isPlayStarted()) {
            startCustomVerticalAnim(view);
        } else {
            super.animateCollapse(view, cardX, cardY, rotation);
        }
    }

    @Override
    protected RelativeLayout getRootContainer() {
        return (RelativeLayout) findViewById(R.id.layout_container);
    }

    /**
     * Aspect ratio "1" on the loaded content gets a VerticalMediaPlayView. A missing controller,
     * protocol or content falls back to the base player view.
     */
    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        if (detailPresenter != null && detailPresenter.getDetailProtocol() != null && detailPresenter.getDetailProtocol().getContent() != null && "1"
                .equals(detailPresenter.getDetailProtocol().getContent().getAspectRatio())) {
            return new VerticalMediaPlayView(this);
        }
        return super.createPlayerView();
    }

    /**
     * Called from showContentFragment each time its gate opens, so it can run more than once. The
     * player view is detached from its current parent before being added to rootLayout, because
     * addView throws when the child already has a parent.
     */
    @Override
    protected void initViews() {
        super.initViews();
        playerView.setVisibility(View.GONE);
        playerView.setPlayMode(PlayerConstants.PlayMode.NORMAL);
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        rootLayout.addView(playerView);
        playerView2 = playerView;
        praiseLayout = findViewById(R.id.praise);
        // The praise layout is moved from its inflated parent into the root container returned by
        // getRootContainer.
        if (praiseLayout != null && praiseLayout.getParent() != null) {
            ((ViewGroup) praiseLayout.getParent()).removeView(praiseLayout);
            getRootContainer().addView(praiseLayout);
        }
        if (playHistory != null) {
            playHistory.setEnabled(true);
        }
        // This reads the protocol's content with no null check, so it needs a loaded
        // DetailProtocol. A non-vertical aspect ratio passes true to bindPlayerView.
        if (detailPresenter != null) {
            detailPresenter.bindPlayerView(playerView2, !"1".equals(detailPresenter.getDetailProtocol().getContent().getAspectRatio()));
            detailPresenter.setPlayerControl(orientationHelper);
        }
        // The share icon is attached to the player only while the content is live.
        if (isLiveContent() && playerView instanceof MediaPlayerView) {
            ((MediaPlayerView) playerView).setShareIconView(shareButton);
        }
    }

    /**
     * A fresh DetailAnimView is built from the given view's bounds, and the back path is run when
     * its position animation ends.
     */
    public void startCustomVerticalAnim(View view) {
        new DetailAnimView(this,new RectBean(view)).startPositionAnim(view, new DetailAnimView.DetailAnimCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(HeadAnimBean bean) {
                handleBack();
            }
        });
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    /**
     * The bottom toolbar is built in code, pinned to the bottom of the layout_root container and
     * hidden. revealDetailContent makes it visible later.
     */
    @Override
    public void initView() {
        loadView = findViewById(R.id.view_base_load);
        praiseButton = findViewById(R.id.btn_bottom_full_praise);
        shareButton = findViewById(R.id.btn_bottom_full_share);
        bottomToolBar = new V3BottomToolBar(this);
        bottomToolBar.setTag("DetailMenuView");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        getContainer().addView(bottomToolBar, rlp);
        bottomToolBar.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        super.initListener();
        // getIntent().getExtras() is dereferenced with no null check here and below, so this
        // screen expects to be started with extras.
        if ("1".equals(getIntent().getExtras().getString("aspectRatio"))) {
            findViewById(R.id.layout_root).setBackgroundResource(R.drawable.bg_zbbg);
        }
        // The subscription is released in destroyWork; leaving either side out would leave this
        // activity registered on the bus.
        RxBus.get().register(this);
        setTouchEnabled(false);
        this.actionPresenter = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return LiveDetailActivity.this.getContainer();
            }
        };
        MelsaNorApplication.registerNetChangeReceiver(this.netChangeReceiver);
        // Swipe-back starts only in the outer 5% edge, and the swipe range spans from 48dp above
        // the screen bottom to the screen height plus the navigation bar. Example: a 1920px screen
        // at density 3 gives 1920 − 144 = 1776 up to 1920 + nav bar height.
        if (swipeBackHelper != null) {
            swipeBackHelper.setEdgeSize(0.05f);
            float screenHeight = ScreenUtils.getScreenHeight();
            int dpToPx = ScreenUtils.dpToPx(48);
            swipeBackHelper.setSwipeRange((int) (screenHeight - dpToPx), (int) screenHeight + ScreenUtils.getNavBarHeight());
        }

        bottomToolBar.setOnToolBarItemEvent(new V3BottomToolBar.OnToolBarItemListener() {
            @Override
            public void onToolBarItem(String key) {
                if ("BUTTON_BAR_BACK".equals(key)) {
                    LiveDetailActivity.this.onBackPressed();
                }
            }
        });

        // The controller must exist before readIntentExtras, which calls loadCoverImage on it. The
        // content request is sent before the extras are read.
        detailPresenter = new DetailPlayerController(this);
        detailPresenter.setCallback(this);
        detailPresenter.requestContent(getIntent().getExtras().getString("contId"));
        readIntentExtras(getIntent().getExtras());

        // Tapping share only pauses a LiMediaPlayerView.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView2 instanceof LiMediaPlayerView) {
                    ((LiMediaPlayerView) playerView2).onPause();
                }
            }
        });

        setupPressAnimations(praiseButton);
        // Press: running animations are cancelled and the shrink starts. Release or cancel: the
        // bounce starts now, or is deferred through releasePending while the shrink is still
        // running. Each release also reports a like and shows two praise marks. Returning false
        // lets the button's normal touch handling continue.
        praiseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        cancelPressAnimation();
                        if (pressAnim != null) {
                            pressAnim.start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressAnim != null && releaseAnim != null) {
                            if (pressAnim.isRunning()) {
                                releasePending = true;
                            } else {
                                releaseAnim.start();
                            }
                        }
                        if (commentPresenter != null) {
                            commentPresenter.reportLikeContent();
                        }
                        updatePraiseLayout(2);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The shrink scales to 0.8 over 80ms. The release plays bounceUp (to 1.2) before bounceDown
     * (to 1.0); the AnimatorSet duration of 120ms applies to each child, so the full bounce takes
     * about 240ms.
     */
    private void setupPressAnimations(View view) {
        pressAnim = new AnimatorSet();
        pressAnim.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.8f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f));
        pressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Animator fires onAnimationEnd after a cancel as well. This listener starts the
                // bounce only when a release is pending, then clears the flag.
                if (releaseAnim != null && releasePending) {
                    releaseAnim.start();
                }
                releasePending = false;
            }
        });
        pressAnim.setDuration(80);

        releaseAnim = new AnimatorSet();
        AnimatorSet bounceUp = new AnimatorSet();
        bounceUp.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.2f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.2f));
        AnimatorSet bounceDown = new AnimatorSet();
        bounceDown.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f));
        releaseAnim.play(bounceUp).before(bounceDown);
        releaseAnim.setDuration(120);
        // Restores scale 1.0 when the bounce ends or is cancelled, so an interrupted bounce leaves
        // no enlarged button.
        releaseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (praiseButton != null) {
                    praiseButton.setScaleX(1.0f);
                    praiseButton.setScaleY(1.0f);
                }
            }
        });
    }

    private void cancelPressAnimation() {
        // The flag is cleared before pressAnim.cancel() because that cancel fires the end
        // listener, which would otherwise start the bounce.
        releasePending = false;
        if (pressAnim != null) {
            pressAnim.cancel();
        }
        if (releaseAnim != null) {
            releaseAnim.cancel();
        }
        if (praiseButton != null) {
            praiseButton.clearAnimation();
        }
    }

    @Override
    public void restartWork() {

    }

    /**
     * The position argument is ignored, and playback is stopped with the same flag used in
     * onCompleted.
     */
    protected void stopPlayback(int position) {
        detailPresenter.stopPlayback(true);
    }

    /**
     * Pausing clears the controller's suppress-auto flag and pauses the player. onDetailResume
     * does the reverse, setting the flag and resuming.
     */
    protected void onDetailPause() {
        if (detailPresenter != null) {
            detailPresenter.setSuppressAuto(false);
            pauseDetailTimer();
        }
    }

    protected void onDetailResume() {
        if (detailPresenter != null) {
            detailPresenter.setSuppressAuto(true);
            resumeDetailTimer();
        }
    }


    /**
     * For a LiMediaPlayerView this sets the status bar mode, a different one on tablets. While the
     * controller is rotating it returns early, which also skips handlePendingLogin. Otherwise it
     * reactivates the controls and player and resumes the detail player. Other player views fall
     * back to the base resume unless the user paused.
     */
    @Override
    public void resumeWork() {
        if (playerView2 instanceof LiMediaPlayerView) {
            if (ScreenUtils.isTablet()) {
                ScreenUtils.setStatusBarMode(this, true, true);
            } else {
                ScreenUtils.setStatusBarMode(this, true, false);
            }
            if (detailPresenter.isRotating()) {
                return;
            }
            ((LiMediaPlayerView) playerView2).setControllerActive(true);
            detailPresenter.setStartAnimEnabled(true);
            // While the live overlay (input) is shown, the finish animation and player activation
            // are left alone. The player is reactivated only if it was playing, paused or started,
            // and the video is not square.
            if (!detailPresenter.isLiveShown()) {
                ((LiMediaPlayerView) playerView2).setStartFinishAnim(true);
                if (detailPresenter.isPlayingOrPaused() || detailPresenter.isVideoStarted()) {
                    if (!detailPresenter.isSquareVideo()) {
                        detailPresenter.setPlayerActive(true);
                    }
                }
            }
            onDetailResume();
            if (detailPresenter.isPlayingNow()) {
                resumeDetailTimerIfNeeded();
            }
            detailPresenter.setBackEnabled(true);
        } else {
            if (!pausedByUser) {
                super.resumeWork();
            }
        }
        handlePendingLogin();
    }

    /**
     * Fullscreen playback is paused through onDetailPause. The LiMediaPlayerView then has its
     * controls hidden and the controller and player deactivated; other player views use the base
     * pause.
     */
    @Override
    public void pauseWork() {
        if (playerView2 instanceof LiMediaPlayerView) {
            if (detailPresenter.isFullscreenPlay()) {
                onDetailPause();
            }
            ((LiMediaPlayerView) playerView2).hideControls();
            ((LiMediaPlayerView) playerView2).setStartFinishAnim(false);
            ((LiMediaPlayerView) playerView2).setControllerActive(false);
            detailPresenter.setPlayerActive(false);
        } else {
            super.pauseWork();
        }
    }

    @Override
    public void stopWork() {
    }

    /**
     * Resumes the controller's player, and does nothing before the controller exists.
     */
    protected void resumeDetailTimer() {
        if (detailPresenter != null) {
            detailPresenter.resumePlayer();
        }
    }

    @Override
    public void startWork() {
    }

    @Override
    public void onPlayerHidden() {
    }

    /**
     * The player reached its place and started: the detail timer goes on.
     */
    @Override
    public void onPlayerShown() {
        resumeDetailTimerIfNeeded();
    }

    public void resumeDetailTimerIfNeeded() {
    }

    /**
     * Pauses the controller's player, and does nothing before the controller exists.
     */
    protected void pauseDetailTimer() {
        if (detailPresenter != null) {
            detailPresenter.pausePlayer();
        }
    }

    /**
     * Both registrations made in initListener are released here. When a content fragment exists it
     * is removed with commitAllowingStateLoss, because state may already be saved at this point
     * and a plain commit would throw. Without a fragment, the controller's finish animation is
     * enabled and orientation tracking is turned off.
     */
    @Override
    public void destroyWork() {
        super.destroyWork();
        RxBus.get().unregister(this);
        MelsaNorApplication.unregisterNetChangeReceiver(this.netChangeReceiver);
        if (contentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(contentFragment);
            transaction.commitAllowingStateLoss();
        } else {
            if (detailPresenter != null) {
                detailPresenter.enableFinishAnim();
            }
            if (orientationHelper != null) {
                orientationHelper.disable();
            }
        }
    }

    /**
     * Checks run in order, and the first one that consumes back ends the method. Back does nothing
     * until the data has loaded, or while the MediaPlayerView reports play info ready. Vertical
     * mode: the fragment's own back, then closing the input, then completion handling before
     * finish. Page mode: the controller's fullscreen back, then closing the input, then the
     * controller's back handling.
     */
    @Override
    public void handleBack() {
        if (shouldInterceptBack()) {
            return;
        }
        if ((this.playerView instanceof MediaPlayerView) && ((MediaPlayerView) this.playerView).isPlayInfoReady()) {
            return;
        }
        if (contentFragment instanceof LiveVerticalFrag) {
            if (contentFragment.consumeBack() || closeInputFragment()) {
                return;
            }
            onCompleted();
        } else {
            if (detailPresenter.handleFullscreenBack() || closeInputFragment() || detailPresenter.handleBackPress()) {
                return;
            }
        }
        finish();
    }

    @Override
    public void onSpeedChanged() {
        super.onSpeedChanged();
    }

    /**
     * Returns true whenever the input fragment is visible. While a comment is still sending, back
     * is swallowed and the fragment stays. Otherwise the fragment is removed, the cover flag
     * cleared, the keyboard hidden, the player restored and swipe-back turned back on.
     */
    private boolean closeInputFragment() {
        if (inputFragment != null && inputFragment.isVisible()) {
            if (inputFragment.isSendingComment()) {
                return true;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(inputFragment);
            transaction.commit();
            // This flag is set to true in showInputFragment and cleared here, so it follows
            // whether the input overlay is up.
            MelsaNorCoverAty.isResumed = false;
            inputFragment = null;
            SystemUtils.hideSoftInputForView(LiveDetailActivity.this, coverLayout);
            if (playerView2 instanceof LiMediaPlayerView) {
                detailPresenter.refreshPlayer();
                detailPresenter.setLiveShown(false);
                ((LiMediaPlayerView) playerView2).setStartFinishAnim(true);
                if (playerView2.getVisibility() == View.VISIBLE) {
                    detailPresenter.setPlayerActive(true);
                }
            }
            setFloatingVisible(true);
            return true;
        }
        return false;
    }

    /**
     * For request code 2, one denied result shows the storage permission explanation dialog;
     * granted or multi-result answers show nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.showLocationDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
            }
        }
    }

    /**
     * Back stays blocked until loadDetailData has set dataLoaded.
     */
    @Override
    protected boolean shouldInterceptBack() {
        return !dataLoaded;
    }

    /**
     * Only the page layout reacts: portrait refreshes the overlay buttons and hides the page
     * toolbar, and landscape hides the buttons and shows the toolbar. The share guide is checked
     * in both cases.
     */
    @Override
    public void onFullscreenChanged(boolean isPortrait) {
        if (contentFragment instanceof LivePageFrag) {
            if (isPortrait) {
                updateActionButtons(true);
                ((LivePageFrag) contentFragment).setToolBarVisible(false);
            } else {
                updateActionButtons(false);
                ((LivePageFrag) contentFragment).setToolBarVisible(true);
            }
        }
        showShareGuideIfNeeded(isPortrait, playerView2);
    }

    /**
     * After the base handling, the vertical fragment refreshes its live state with the new
     * fullscreen flag.
     */
    @Override
    public void onFullscreenChanged2(boolean isFullscreen) {
        super.onFullscreenChanged2(isFullscreen);
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).onLiveRefresh(isFullscreen);
        }
    }

    /**
     * Opens only when the protocol is loaded and either the detail data is loaded or autoPlay is
     * set. Example: the protocol arrives first (detailReady true, dataLoaded false, autoPlay
     * false), so it returns; when the head animation ends, dataLoaded becomes true and the
     * fragment is shown. Each call that passes rebuilds the arguments and calls lazyLoad, but the
     * fragment is added only once.
     */
    private void showContentFragment() {
        if (!detailReady || !(dataLoaded || autoPlay)) {
            return;
        }
        initViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This is the same aspect-ratio test as createPlayerView. The vertical layout also hides
        // the bottom toolbar and gets this activity as its progress callback.
        if ("1".equals(detailPresenter.getDetailProtocol().getContent().getAspectRatio())) {
            setBottomVisible(false);
            if (this.contentFragment == null) {
                this.contentFragment = new LiveVerticalFrag();
                this.contentFragment.setHost(this);
                ((LiveVerticalFrag) this.contentFragment).setCallback((PlaybackProgressListener) this);
                ((LiveVerticalFrag) this.contentFragment).setPlayerView(this.playerView2);
                ((LiveVerticalFrag) this.contentFragment).setCategory(this.commentPresenter);
                transaction.add(R.id.common_detail_content, contentFragment);
            }
        } else {
            if (this.contentFragment == null) {
                this.contentFragment = new LivePageFrag();
                this.contentFragment.setHost(this);
                ((LivePageFrag) this.contentFragment).setMediaPlayerView(this.playerView2);
                transaction.add(R.id.common_detail_content, contentFragment);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("contId", this.contId);
        bundle.putSerializable("mRectBean", getIntent().getExtras().getSerializable("mRectBean"));
        bundle.putString("topPicUrl", this.topPicUrl);
        bundle.putInt("animTag", this.animTag);
        bundle.putInt("cardSize", this.cardSize);
        bundle.putSerializable("DetailProtocol", detailPresenter.getDetailProtocol());
        contentFragment.setArguments(bundle);
        transaction.show(this.contentFragment);
        contentFragment.lazyLoad();
        transaction.commitAllowingStateLoss();
        actionPresenter.hideLoading();
    }

    /**
     * Runs only after both loadDetailData and a request failure. The error type "5" hides the
     * other views; any other type restores the load view and shows the error message as a toast.
     */
    private void revealDetailContent() {
        if (!dataLoaded || !infoReady) {
            return;
        }
        actionPresenter.hideLoading();
        bottomToolBar.setVisibility(View.VISIBLE);
        if ("5".equals(this.detailType)) {
            showErrorState();
        } else {
            loadView.showNormal();
            showToast(title);
        }
    }

    /**
     * The two arguments are handled independently. A loaded protocol clears infoReady, so
     * revealDetailContent stays closed and the network receiver becomes active again until the
     * next failure.
     */
    private void updateLoadState(boolean dataReady, boolean detailLoaded) {
        if (dataReady) {
            dataLoaded = true;
            showContentFragment();
            revealDetailContent();
        }
        if (detailLoaded) {
            detailReady = true;
            infoReady = false;
            showContentFragment();
        }
    }

    /**
     * Each finished request gets a new reporter that is handed to the controller. If the detail
     * data has already loaded, the loading indicator is turned off.
     */
    @Override
    public void onRequestFinished(String contId) {
        bottomToolBar.setVisibility(View.GONE);
        this.contId = contId;
        commentPresenter = new DetailReporter(getContentSource());
        detailPresenter.setDetailReporter(commentPresenter);
        loadView.hideView();
        if (dataLoaded) {
            showLoadError();
        }
    }

    @Override
    public void onProtocolLoaded(BaseProtocol protocol) {
        String callback = null;
        if (protocol instanceof DetailProtocol) {
            commentPresenter.setDetailProtocol((DetailProtocol) protocol);
            detailPresenter.setDetailProtocol((DetailProtocol) protocol);
            callback = ((DetailProtocol) protocol).getContent().getAdMonitorUrl();
        }
        detailPresenter.setDetailReporter(commentPresenter);
        if (!TextUtils.isEmpty(callback) && !"http://".equals(callback)) {
            String tmpUrl = SystemUtils.replaceMacros(callback);
            Logger.e("*****", "第三方监控url: " + tmpUrl);
            HttpRequest.sendRequest(tmpUrl, new HashMap<>());
        }
        loadView.hideView();
        actionPresenter.hideLoading();
        updateLoadState(false, true);
    }

    /**
     * Records the failure type and message, then tries to reveal; nothing shows until dataLoaded
     * is also set.
     */
    @Override
    public void onRequestFailed(String errorType, String errorMsg) {
        infoReady = true;
        this.detailType = errorType;
        this.title = errorMsg;
        revealDetailContent();
    }

    /**
     * Acts only for live content while the controller reports fullscreen active and actions not
     * hidden. A value of "1" in closeShare or closePraise hides that button, and any other value
     * shows it.
     */
    public void updateLiveButtons() {
        if (detailPresenter != null && detailPresenter.isFullscreenActive() && isLiveContent() && !detailPresenter.isActionHidden()) {
            if (detailPresenter.getDetailProtocol() != null && detailPresenter.getDetailProtocol().getContent() != null
                    && "1".equals(detailPresenter.getDetailProtocol().getContent().getCloseShare())) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
            if (detailPresenter.getDetailProtocol() != null && detailPresenter.getDetailProtocol().getContent() != null
                    && "1".equals(detailPresenter.getDetailProtocol().getContent().getClosePraise())) {
                praiseButton.setVisibility(View.GONE);
            } else {
                praiseButton.setVisibility(View.VISIBLE);
            }
            if (playerView instanceof MediaPlayerView) {
                ((MediaPlayerView) playerView).setShareIconView(shareButton);
            }
        }
    }

    /**
     * sizeMode 4 fills the screen including the navigation bar, and sizeMode 3 sizes the player
     * from SizeUtils.scaleToRatio of height and width. Every other mode uses a 16:9 box with
     * integer division: a 1080px-wide screen gives 1080 × 9 / 16 = 607px.
     */
    @Override
    public void onPlayAction(int sizeMode, boolean force) {
        if (sizeMode == 4) {
            int height = ScreenUtils.getScreenHeight() + ScreenUtils.getNavBarHeight();
            ViewUtils.setSize(playerView2, ScreenUtils.getScreenWidth(), height);
            playerView2.updateSize(ScreenUtils.getScreenWidth(), height);
        } else if (sizeMode == 3) {
            float screenHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getNavBarHeight();
            float screenWidth = ScreenUtils.getScreenWidth();
            float width = SizeUtils.scaleToRatio(screenHeight, screenWidth);
            ViewUtils.setSizeWithMargins(playerView2, (int) width, (int) screenWidth, 0, 0);
        } else {
            // 16:9 player below the top of the page
            int height = ScreenUtils.getScreenWidth() * 9 / 16;
            ViewUtils.setSize(playerView2, ScreenUtils.getScreenWidth(), height);
            playerView2.updateSize(ScreenUtils.getScreenWidth(), height);
        }
    }

    /**
     * Hides the load view and turns off the loading indicator; it does not show an error itself.
     */
    public void showLoadError() {
        loadView.hideView();
        actionPresenter.setLoading(false);
    }

    /**
     * Lets showContentFragment proceed even before dataLoaded is set.
     */
    @Override
    public void onItemSelected() {
        autoPlay = true;
    }

    /**
     * coverUrl is read from the "topPicUrl" key as well. A missing "animTag" reads as 0 from
     * Bundle.getInt, which is not -1, so the head animation runs; only an explicit -1 loads the
     * data straight away. The animation's listener calls loadDetailData when it ends.
     */
    private void readIntentExtras(Bundle extras) {
        if (extras != null) {
            animTag = extras.getInt("animTag");
            topPicUrl = extras.getString("topPicUrl");
            cardSize = extras.getInt("cardSize");
            coverUrl = extras.getString("topPicUrl");
            detailPresenter.loadCoverImage(cardSize, coverUrl);
            if (animTag != -1) {
                headAnimView = new DetailAnimView(this, cardSize, (RectBean) extras.getSerializable("mRectBean"), topPicUrl);
                getContainer().addView(headAnimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                headAnimView.startAnim(headAnimListener);
            } else {
                loadDetailData((HeadAnimBean) null);
            }
        }
    }

    private String getContentSource() {
        return ReportCodes.DETAIL_PAGE;
    }

    /**
     * The end of the head animation is the point where the detail data is loaded and the page
     * unblocks.
     */
    DetailAnimView.DetailAnimCallback headAnimListener = new DetailAnimView.DetailAnimCallback() {

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd(HeadAnimBean bean) {
            loadDetailData(bean);
        }
    };

    /**
     * Shows the load state only when neither a protocol nor a failure has arrived yet. The reload
     * button refreshes the page fragment once a protocol is loaded, and otherwise sends the
     * content request again. The call ends by setting dataLoaded through updateLoadState.
     */
    protected void loadDetailData(HeadAnimBean bean) {
        if (!detailReady && !infoReady) {
            showLoadError();
        }
        detailPresenter.setCardInfo(cardSize, topPicUrl);
        detailPresenter.showHeadAnim(bean);
        loadView.setLiReloadClick(new LiPhotoBaseView.ReloadListener() {
            @Override
            public void onReload() {
                if (detailReady) {
                    if (contentFragment instanceof LivePageFrag) {
                        ((LivePageFrag) contentFragment).refreshCurrentFragment();
                    }
                } else {
                    detailPresenter.requestContent(getIntent().getExtras().getString("contId"));
                }
            }
        });
        updateLoadState(true, false);
    }

    /**
     * Without a loaded protocol this does nothing; otherwise playDetail is called with its third
     * flag set.
     */
    private void requestNextDetail() {
        if (detailPresenter.getDetailProtocol() == null) {
            return;
        }
        detailPresenter.playDetail(false, false, true);
    }

    /**
     * Content with a live status replays the current detail. Otherwise autoPlay is set and the
     * next item's content id is requested; this reads getNextInfo with no null check, so the
     * protocol must carry one.
     */
    @Override
    protected void onPageReady() {
        super.onPageReady();
        if (LiveStatusUtil.hasLiveStatus(detailPresenter.getDetailProtocol())) {
            requestNextDetail();
        } else {
            autoPlay = true;
            detailPresenter.requestContent(detailPresenter.getDetailProtocol().getNextInfo().getContId());
        }
    }

    /**
     * Event 10002 resets the page fragment's action state and 10004 finishes its follow action;
     * the vertical layout ignores both.
     */
    @Override
    public void onTrackEvent(int event) {
        if (10002 == event) {
            if (contentFragment instanceof LivePageFrag) {
                ((LivePageFrag) contentFragment).resetActionState();
            }
        } else if (10004 == event) {
            if (contentFragment instanceof LivePageFrag) {
                ((LivePageFrag) contentFragment).onFollowFinished();
            }
        }
    }

    /**
     * ShareUtils gets the result before the base class, and the controller's player is refreshed
     * last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (detailPresenter != null) {
            detailPresenter.refreshPlayer();
        }
    }

    /**
     * Every step of the chain is null-checked, so this returns false before the controller or
     * protocol exists.
     */
    private boolean isLiveContent() {
        return detailPresenter != null && detailPresenter.getDetailProtocol() != null && detailPresenter.getDetailProtocol().getContent() != null && LiveStatusUtil.isLiving(detailPresenter.getDetailProtocol().getContent().getLiveInfo());
    }

    /**
     * With false, both overlay buttons are hidden. With true, the buttons are placed only for live
     * content with actions not hidden. In landscape the top margin is 15dp plus any nav bar
     * height; otherwise it is 10dp and the share bottom margin is 80dp, or 140dp on tablets.
     * Example at density 3 with no nav bar in landscape: top 45px, share bottom 60px. Praise
     * always gets the 20dp bottom margin.
     */
    private void updateActionButtons(boolean portrait) {
        if (!portrait) {
            praiseButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            return;
        }
        if (isLiveContent() && !detailPresenter.isActionHidden()) {
            int paddingTop = 0;
            int paddingBottom = 0;
            final int leftPadding = ScreenUtils.dpToPx(15);
            final int maxPadding2 = ScreenUtils.dpToPx(20);
            if (ScreenUtils.hasNavBar()) {
                int height2 = ScreenUtils.getNavBarHeight();
                if (isLandscape()) {
                    int leftPadding2 = leftPadding + height2;
                    paddingBottom = maxPadding2;
                    paddingTop = leftPadding2;
                } else {
                    paddingTop = ScreenUtils.dpToPx(10);
                    int minPadding = ScreenUtils.isTablet() ? ScreenUtils.dpToPx(140) : ScreenUtils.dpToPx(80);
                    paddingBottom = minPadding;
                }
            } else {
                if (isLandscape()) {
                    paddingTop = leftPadding;
                    paddingBottom = maxPadding2;
                } else {
                    paddingTop = ScreenUtils.dpToPx(10);
                    int minPadding2 = ScreenUtils.isTablet() ? ScreenUtils.dpToPx(140) : ScreenUtils.dpToPx(80);
                    paddingBottom = minPadding2;
                }
            }
            ViewUtils.setSizeAndMargins(this.praiseButton, -1, -1, 0, 0, paddingTop, maxPadding2);
            ViewUtils.setSizeAndMargins(this.shareButton, -1, -1, 0, 0, paddingTop, paddingBottom);
            this.praiseButton.setVisibility(View.VISIBLE);
            this.shareButton.setVisibility(View.VISIBLE);
            // The server flags take priority over the visibility set just above: "1" in closeShare
            // or closePraise hides that button again.
            if (detailPresenter.getDetailProtocol() != null && detailPresenter.getDetailProtocol().getContent() != null) {
                if ("1".equals(detailPresenter.getDetailProtocol().getContent().getCloseShare())) {
                    shareButton.setVisibility(View.GONE);
                }
                if ("1".equals(detailPresenter.getDetailProtocol().getContent().getClosePraise())) {
                    praiseButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Orientation is read from the resources after the base update. Landscape calls
     * updateActionButtons(true) and portrait calls it with false; any other orientation changes
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateActionButtons(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateActionButtons(false);
        }
    }

    /**
     * Only a LivePageFrag receives the flag; other layouts ignore it.
     */
    public void setPageModeFlag(boolean available) {
        if (contentFragment instanceof LivePageFrag) {
            ((LivePageFrag) contentFragment).setActionDone(available);
        }
    }

    /**
     * The player went in or out of full screen: the live share and praise buttons follow.
     */
    @Override
    public void onFullscreenChanged3(boolean fullscreen) {
        updateLiveButtons();
    }

    /**
     * The player left the top of the page: its overlay buttons go with it.
     */
    @Override
    public void onPlayerClosed() {
        updateActionButtons(false);
    }

    /**
     * A tap on the vertical player's no-network view: the cover controls come back so the user can
     * retry or leave.
     */
    public void setNoNetVisible(boolean visible) {
        if (contentFragment instanceof LiveVerticalFrag) {
            ((LiveVerticalFrag) contentFragment).setCoverControls(visible);
        }
    }

    /**
     * The share guide over a finished video only fits the portrait screen.
     */
    private void showShareGuideIfNeeded(boolean portrait, BaseLiMediaPlayerView player) {
        if (player instanceof LiMediaPlayerView && ((LiMediaPlayerView) player).startShareGuide()) {
            ((LiMediaPlayerView) player).setLiPlayShareFinishContainer(portrait);
        }
    }

    /**
     * Safe to call before initView, because a null toolbar is skipped.
     */
    private void setBottomVisible(boolean visible) {
        if (bottomToolBar != null) {
            bottomToolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The content is gone (detail type 5): only the error page stays.
     */
    private void showErrorState() {
        hideOtherViews();
    }

    /**
     * Only a LivePageFrag refreshes its action state when the page is shown.
     */
    public void notifyPageShown() {
        if (contentFragment instanceof LivePageFrag) {
            ((LivePageFrag) contentFragment).refreshActionState();
        }
    }

    /**
     * Only a LivePageFrag runs collectLive when the page is hidden.
     */
    public void notifyPageHidden() {
        if (contentFragment instanceof LivePageFrag) {
            ((LivePageFrag) contentFragment).collectLive();
        }
    }

    /**
     * The margins depend on the player mode. In fullscreen the first margin is 50dp, plus the nav
     * bar height when there is one, and the second is 100dp; vertical fullscreen uses 40dp and
     * 160dp, and any other mode 40dp and 60dp. Example at density 3 in fullscreen with a 126px nav
     * bar: 150 + 126 = 276px and 300px.
     */
    public void updatePraiseLayout(int count) {
        if (praiseLayout != null) {
            int leftRightMargin = 0;
            int leftMargin = 0;
            if (detailPresenter.isFullscreenActive()) {
                leftRightMargin = ScreenUtils.dpToPx(50);
                leftMargin = ScreenUtils.dpToPx(100);
                if (ScreenUtils.hasNavBar()) {
                    leftRightMargin += ScreenUtils.getNavBarHeight();
                }
            } else if (detailPresenter.isVerticalFullscreen()) {
                leftRightMargin = ScreenUtils.dpToPx(40);
                leftMargin = ScreenUtils.dpToPx(160);
            } else {
                leftRightMargin = ScreenUtils.dpToPx(40);
                leftMargin = ScreenUtils.dpToPx(60);
            }
            praiseLayout.showPraise(count, leftRightMargin, leftMargin);
        }
    }

    /**
     * With no play data the controller plays the loaded detail; otherwise it starts the given
     * data. The last flag is false in both calls.
     */
    public void setPlayerConfig(PlayData data, PlayerConstants.PlayMode mode, boolean autoPlay, boolean startOver) {
        if (detailPresenter != null) {
            if (data == null) {
                detailPresenter.playDetail(autoPlay, startOver, false);
            } else {
                detailPresenter.startPlayback(data, mode, autoPlay, startOver, false);
            }
        }
    }

    /**
     * Checks login first, then mobile binding. If a pending check still fails, the comment input
     * is reset, the player is deactivated and the method returns without sending. The comment is
     * resent only if at least one pending check passed. Example: loginPending true and the user is
     * now logged in, shareLoginPending false, so sendComment runs.
     */
    private void handlePendingLogin() {
        boolean handled = false;
        if (loginPending) {
            loginPending = false;
            if (!MelsaNorApplication.getInstance().isLoggedIn()) {
                if (inputFragment != null && inputFragment.isVisible()) {
                    if (detailPresenter != null) {
                        detailPresenter.setPlayerActive(false);
                    }
                    inputFragment.resetInput();
                }
                return;
            }
            handled = true;
        }
        if (shareLoginPending) {
            shareLoginPending = false;
            if (!MelsaNorApplication.getInstance().hasMobileBound()) {
                if (inputFragment != null && inputFragment.isVisible()) {
                    if (detailPresenter != null) {
                        detailPresenter.setPlayerActive(false);
                    }
                    inputFragment.resetInput();
                }
                return;
            }
            handled = true;
        }
        if (!handled) {
            return;
        }
        if (inputFragment != null && inputFragment.isVisible()) {
            inputFragment.sendComment();
        }
    }

    /**
     * Posted on the bus under ACTION_LEAVE_ACTIVITY and delivered on the main thread. It clears
     * the suppress-auto flag and pauses the player, mirroring onDetailPause.
     */
    @Subscribe(tags = {@Tag("ACTION_LEAVE_ACTIVITY")}, thread = EventThread.MAIN_THREAD)
    public void leaveVideoActivity(PostInfo postInfo) {
        detailPresenter.setSuppressAuto(false);
        detailPresenter.pausePlayer();
    }

    /**
     * The counterpart to ACTION_LEAVE_ACTIVITY: it sets the suppress-auto flag and resumes the
     * player.
     */
    @Subscribe(tags = {@Tag("ACTION_INTO_ACTIVITY")}, thread = EventThread.MAIN_THREAD)
    public void intoVideoActivity(PostInfo postInfo) {
        detailPresenter.setSuppressAuto(true);
        detailPresenter.resumePlayer();
    }

    private FrameLayout coverLayout;
    /**
     * The view id given to coverLayout, which showInputFragment uses as the container for the
     * input fragment.
     */
    private final int coverId = 1001;

    /**
     * Does nothing unless the player view is attached. The cover container is created and added
     * once, then reused. The player is deactivated, the live overlay is marked shown and
     * swipe-back is turned off even when the input is already visible, in which case no new
     * fragment is added. commentInfo must be non-null; a null or empty at-id is stored as "". The
     * vertical layout limits input to 50 through "maxSize".
     */
    public void showInputFragment(int type, CommentInfo commentInfo, PageInfo page, AreaInfo area, ItemInfo item) {
        if (playerView2 == null || playerView2.getParent() == null) {
            return;
        }
        if (playerView2 instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView2).hideControls();
        }
        if (coverLayout == null) {
            coverLayout = new FrameLayout(this);
            coverLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverLayout.setId(coverId);
            getContainer().addView(coverLayout);
        }
        if (playerView2 instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView2).setStartFinishAnim(false);
        }
        detailPresenter.setPlayerActive(false);
        detailPresenter.setLiveShown(true);
        setFloatingVisible(false);
        MelsaNorCoverAty.isResumed = true;
        if (inputFragment != null && inputFragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        inputFragment = new InputNoPicFrag();
        inputFragment.bindTrackInfo(page, area, item);
        inputFragment.setListener(inputListener);
        Bundle args = new Bundle();
        args.putInt("type", type);
        if (contentFragment instanceof LiveVerticalFrag) {
            args.putInt("maxSize", 50);
        }
        if (TextUtils.isEmpty(commentInfo.getAtId())) {
            commentInfo.setAtId("");
        }
        args.putSerializable("commentInfo", commentInfo);
        inputFragment.setArguments(args);
        transaction.add(coverLayout.getId(), inputFragment);
        transaction.show(inputFragment);
        inputFragment.lazyLoad();
        transaction.commit();
    }


    /**
     * Used by onCompleted to decide whether swipe-back should be turned off.
     */
    public boolean isInputFragmentShowing() {
        return inputFragment != null && inputFragment.isVisible();
    }

    /**
     * Only swipe-back is toggled; nothing else on screen changes.
     */
    public void setFloatingVisible(boolean visible) {
        if (swipeBackHelper != null) {
            swipeBackHelper.setSwipeEnabled(visible);
        }
    }

    private InputNoPicFrag.InputListener inputListener = new InputNoPicFrag.InputListener() {
        // In vertical mode the text is shown on the cover and true is returned; the page layout
        // returns false.
        @Override
        public boolean shouldIntercept(String content) {
            if (contentFragment instanceof LiveVerticalFrag) {
                ((LiveVerticalFrag) contentFragment).showCoverMessage(content);
                return true;
            }
            return false;
        }

        // Only the page layout displays the newly posted comment.
        @Override
        public void onCommentPosted(CommentInfo commentInfo) {
            if (contentFragment instanceof LivePageFrag) {
                ((LivePageFrag) contentFragment).showComment(commentInfo);
            }
        }

        // These flags are read later by handlePendingLogin when the activity resumes.
        @Override
        public void onNeedLogin() {
            loginPending = true;
        }

        @Override
        public void onNeedVerify() {
            shareLoginPending = true;
        }

        // Type 1 reports a post comment using the controller's post id. Type 2 reports a reply to
        // the comment item selected in the page fragment, and does nothing if there is no item or
        // it has no comment. The type 1 branch does not null-check commentPresenter.
        @Override
        public void onBeforeSend() {
            if (inputFragment == null) {
                return;
            }
            if (inputFragment.getCommentType() == 1) {
                commentPresenter.reportCommentPost(detailPresenter.getPostInfo().getPostId(), StatCode.DETAIL_COMMENT);
            } else if (inputFragment.getCommentType() == 2 && commentPresenter != null) {
                VerRecyclerItemBean bean = null;
                if (contentFragment instanceof LivePageFrag) {
                    bean = ((LivePageFrag) contentFragment).getCommentItem();
                }
                if (bean == null || bean.getCommentInfo() == null) {
                    return;
                }
                CommentInfo cInfo = bean.getCommentInfo();
                commentPresenter.reportCommentReplyTo(cInfo.getPostId(), bean.getCommentInfo());
            }
        }

        // Only the vertical layout adjusts its cover for the keyboard height.
        @Override
        public void onKeyboardHeightChanged(int height) {
            if (contentFragment instanceof LiveVerticalFrag) {
                ((LiveVerticalFrag) contentFragment).setCoverProgress(height);
            }
        }
    };

    private InputNoPicFrag inputFragment;

    /**
     * Gives other classes access to the controller, which stays null until initListener runs.
     */
    public DetailPlayerController getPresenter() {
        return detailPresenter;
    }

    /**
     * Ignored while a request failure is recorded (infoReady true). The vertical layout receives
     * the broadcast's NetChangeBean. Otherwise a type-10000 item card is built for the current
     * content and shown by the controller.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (infoReady) {
                return;
            }
            if (contentFragment instanceof LiveVerticalFrag) {
                NetChangeBean bean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
                ((LiveVerticalFrag) contentFragment).onNetChanged(bean);
            } else {
                VerRecyclerItemBean bean = new VerRecyclerItemBean(commentPresenter);
                bean.setContId(contId);
                bean.setType(10000);
                detailPresenter.showNetStatusCard(bean, topPicUrl, 0);
            }
        }
    };

    /**
     * Sets the initial state that the load flags and the head animation check: empty strings,
     * animTag −1, and all flags false.
     */
    public LiveDetailActivity() {
        contId = "";
        topPicUrl = "";
        coverUrl = "";
        cardSize = 0;
        animTag = -1;
        dataLoaded = false;
        detailReady = false;
        infoReady = false;
        autoPlay = false;
        releasePending = false;
        pressAnim = null;
        releaseAnim = null;
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // For message 1 the praise layout shows one mark, except for non-live content
                // while fullscreen is active, where false is returned and nothing is shown.
                if (msg.what == 1) {
                    if (!isLiveContent() && detailPresenter.isFullscreenActive()) {
                        return false;
                    }
                    updatePraiseLayout(1);
                }
                return true;
            }
        });
    }

}
