/*
 * Carries one list video player through three states: playing inside a list row, lifted into a
 * full-height vertical mode, and handed to a VerDetailFragment laid over the list. Player events
 * arrive through the PlaybackListener and PlayerViewHost callbacks. Most of them forward to
 * BaseListPlayAty, then reapply the list's status bar and system UI settings. Touches on the
 * vertical player go through trackTouch, which shrinks the player with the drag and, on release,
 * either springs it back or collapses it into its row with chained ValueAnimators; viewWidth,
 * viewHeight and animating are shared between that touch code and those animators. onUrlResult
 * moves the player over the list and shows the detail fragment, handleBack and closeDetail undo
 * it, and onCompleted sends completion to the fragment while it is visible.
 */
package com.mobile.videonews.li.video.act.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamFilter;
import com.li.libaseplayer.base.StreamItem;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.frag.detail.VerDetailFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.control.PlaybackListener;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.MediaPlayerView;
import com.mobile.videonews.li.video.widget.ShareActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表播放页
 */
public abstract class ListPlayAty extends BaseListPlayAty implements PlayerViewHost, PlaybackListener {

    /**
     * Player size taken on ACTION_DOWN in trackTouch or at the start of a vertical back press;
     * every drag size and animation frame is scaled from this pair, so it must be set before any
     * of them runs.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Set by animateCollapse and animateSlideBack and cleared when the slide-back ends or is
     * cancelled, or when the fade-out chained after a collapse ends; while true, trackTouch
     * ignores the touch.
     */
    private boolean animating;
    /**
     * Driver of animateFlyBack; each of the four animators is cancelled and replaced by its own
     * method when that method runs again.
     */
    private ValueAnimator fadeAnimator;
    /**
     * Driver of animateFadeOut.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Driver of animateSlideBack.
     */
    private ValueAnimator slideAnimator;
    /**
     * Driver of animateCollapse.
     */
    private ValueAnimator closeAnimator;
    /**
     * Cleared through setPopupShowing while a popup covers the list; trackTouch drops every event
     * while it is false.
     */
    private boolean touchEnabled = true;
    /**
     * Set on ACTION_DOWN when isAdShowing() is true so the rest of that gesture is dropped; the
     * matching ACTION_UP clears it.
     */
    private boolean playingOnTouchDown;
    /**
     * Created once in initViews when a root container exists; before that, or without a container,
     * setPopState does nothing.
     */
    protected ContentActionPresenter popBgHelper;
    // 关闭详情页时是否使用滑动动画
    boolean pendingClose = false;
    /**
     * 内容详情页
     */
    protected VerDetailFragment detailFragment;

    /**
     * Layout resource that initData sets as the content view.
     */
    public abstract int getLayoutId();

    @Override
    public void initData() {
        setContentView(getLayoutId());
        // Without a swipe-back helper the isSwipeBackEnabled() value is not applied.
        if (swipeBackHelper != null) {
            swipeBackHelper.c(isSwipeBackEnabled());
        }
    }

    /**
     * Whether this screen closes by swiping from the edge; applied once the content view is set.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (getRootContainer() != null) {
            //更改分享页面位置
            View tempView = findViewById(R.id.share_pop_bg);
            if (tempView != null) {
                ((ViewGroup) tempView.getParent()).removeView(tempView);
            }
            // Inflating without attaching and then calling addView appends the popup background as
            // the last child, so it draws above the rest of the root container.
            View popbg = LayoutInflater.from(this).inflate(R.layout.include_pop_bg, getRootContainer(), false);
            getRootContainer().addView(popbg);
            if (popBgHelper == null) {
                // The presenter looks up its container through getRootContainer each time it asks,
                // not once at creation.
                popBgHelper = new DefaultActionPresenter(this, null) {

                    @Override
                    public ViewGroup getContainer() {
                        return getRootContainer();
                    }
                };
            }
        }

    }
    /**
     * 分享弹框展示或隐藏
     */
    public void setPopState(int state) {
        if (popBgHelper != null) {
            popBgHelper.setPopState(state);
        }
    }




    @Override
    public void handleBack() {
        // If the player had an overlay open, closing it uses up this back press.
        if (playerView instanceof MediaPlayerView && ((MediaPlayerView) playerView).closeOverlaysIfShown()) {
            return;
        }
        if (inVerticalMode) {
            // Sizes are captured here because animateFlyBack scales from them; in vertical mode a
            // player that is not a LiMediaPlayerView gets no animation on back.
            viewWidth = playerView.getWidth();
            viewHeight = playerView.getHeight();
            if (playerView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) playerView).setLiPlayShareFinishContainer(false);
                animateFlyBack(playerView, ((LiMediaPlayerView) playerView).getVerticalHeight());
            }
        } else {
            if (playerView != null) {
                // 如果当前显示了详情界面，退出详情页
                if (detailFragment != null && detailFragment.isVisible()) {
                    // While the detail page is still lazy-loading, back is swallowed and any
                    // pending slide close is dropped.
                    if (detailFragment.isLazyLoadEnabled()) {
                        pendingClose = false;
                        return;
                    }
                    // pendingClose comes from setBackByDetail; the player follows the fragment's
                    // slide offset horizontally and the detail closes when the slide ends.
                    if (pendingClose) {
                        detailFragment.startSlideAnimation(new VerDetailFragment.SlideListener() {

                            @Override
                            public void onSlideEnd() {
                                closeDetail();
                            }

                            @Override
                            public void onSlide(float offset) {

                                playerView.setTranslationX(offset);
                            }
                        });
                    } else {
                        closeDetail();
                    }
                    // The flag is reset so the next back closes at once, and the playback callback
                    // that onUrlResult cleared is set again.
                    pendingClose = false;
                    playerView.setVideoPlayCallback(this);
                    return;
                }
                super.handleBack();
            }
        }
    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return new LiMediaPlayerView(this);
    }

    protected void closeDetail() {
        // The detail fragment is removed with no visible animation.
        FragmentTransaction fragementTransaction = getSupportFragmentManager().beginTransaction();
        fragementTransaction.setCustomAnimations(R.anim.no_anim, R.anim.no_anim);
        fragementTransaction.remove(detailFragment);
        fragementTransaction.commit();
        // The field is cleared before onCompleted runs, so onCompleted takes its list branch and
        // returns the player to the row instead of handing it to the removed fragment.
        detailFragment = null;
        setListPlayEnabled(true);
        onCompleted();
        try {
            // MainTabAty is excluded here; any exception in this block is ignored, after the
            // detail has already been removed.
            if (!(ListPlayAty.this instanceof MainTabAty)) {
                if (swipeBackHelper != null) {
                    swipeBackHelper.c(true);
                }
            }
            f_2.b(ListPlayAty.this, 0, 0);
        } catch (Exception e) {
        }
    }

    public void setPendingClose(boolean pendingClose) {
        // Read and reset by handleBack when the detail page is showing.
        this.pendingClose = pendingClose;
    }

    /**
     * Back came from the detail page's own toolbar: the detail then closes with the slide.
     */
    public void setBackByDetail(boolean byDetail) {
        setPendingClose(byDetail);
    }

    /**
     * While a share or menu popup shows over the list, the list player does not take the
     * page's touches.
     */
    public void setPopupShowing(boolean showing) {
        setTouchEnabled(!showing);
    }

    /**
     * While the detail page owns the player, the list side stops following the device
     * orientation; closeDetail turns it back on.
     */
    public void setListPlayEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    @Override
    public void destroyWork() {
        // Subclasses hook into teardown by overriding onActDestroy rather than destroyWork.
        onActDestroy();
    }

    /**
     * Teardown of the screen: subclasses release their own parts, then call super, which ends
     * the player work.
     */
    public void onActDestroy() {
        super.destroyWork();
    }

    @Override
    protected void closePlayer() {
        // The player first returns to its list state, then handleBackPressed decides whether the
        // screen closes.
        onCompleted();
        handleBackPressed();
    }

    /**
     * Back pressed with no player or detail page left to close: leaves the screen.
     */
    protected void handleBackPressed() {
        finish();
    }

    /**
     * Stops the list player and returns it to list mode.
     */
    public void stopAllPlay() {
        // onCompleted puts the player back into list mode before the user-pause flag is cleared.
        onCompleted();
        onPlayerReleased();
    }

    /**
     * The list player has been stopped and released, so a pause the user made no longer holds.
     */
    protected void onPlayerReleased() {
        setPausedByUser(false);
    }

    /**
     * The vertical player has shrunk back into its list row.
     */
    public void onPlayerShrink() {
        // Same status bar setting that onCompleted applies in its list branch.
        ScreenUtils.updateStatusBar(this, true);
    }

    /**
     * Plays a single stream in the list player.
     */
    public void playVideo(String url, String title, boolean autoPlay) {
        // The url is wrapped as a one-item play list with empty format and definition; because the
        // definition is not "local", onVideoSelected records the video as not local.
        PlayData data = new PlayData();
        data.setTitle(title);
        data.setVideoUrl(url);
        List<StreamItem> streams = new ArrayList<>();
        StreamItem item = new StreamItem();
        item.setUrl(url);
        item.setFormat("");
        item.setDefinition("");
        streams.add(item);
        data.setPlayList(streams);
        data.setAutoPlay(autoPlay);
        // Passing currentIndex as the status means onVideoSelected does not call onStatusChanged
        // for this call.
        onVideoSelected(data, currentIndex);
    }

    /**
     * Forwards to the base retry.
     */
    public void onRetry() {
        onRetry2();
    }

    /**
     * The player's share button: shares the playing video through the system share sheet.
     */
    @Override
    public void onShareClick() {
        if (playerView == null || playerView.getVideo() == null) {
            return;
        }
        PlayDetailData video = playerView.getVideo();
        ShareActionHandler handler = new ShareActionHandler(this);
        // The title fills both of the first two share fields, followed by the cover and video
        // urls.
        handler.setShareContent(video.getTitle(), video.getTitle(), video.getCoverUrl(), video.getVideoUrl());
        handler.performShare(ShareActionHandler.ACTION_SHARE_SYSTEM);
    }

    /**
     * A stream (definition) of the playing video was picked.
     */
    @Override
    public void onItemSelected(int position) {
        if (playerView == null || playerView.getVideo() == null) {
            return;
        }
        // The position goes unchecked to the video's selectItem.
        playerView.getVideo().selectItem(position);
    }

    /**
     * A list asks to stop its playing row.
     */
    public void stopPlay() {
        stopAllPlay();
    }

    /**
     * The list is about to reload (pull to refresh), so its playing row goes away.
     */
    public void onPlayUnavailable() {
        stopAllPlay();
    }

    /**
     * Opens the content detail page over the list for a tapped row.
     */
    public void jumpToDetail(String contId, String picUrl, boolean toComment) {
        onUrlResult(contId, picUrl, toComment);
    }

    /**
     * The visible channel changed; playback of the old channel's row stops.
     */
    public void onChannelChanged() {
        stopAllPlay();
    }

    @Override
    public void pauseWork() {
        super.pauseWork();
        // The controller is switched off while the screen is paused, and resumeWork switches it
        // back on.
        if (playerView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView).setControllerActive(false);
        }
    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        if (playerView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView).setControllerActive(true);
        }
    }

    /**
     * Attaching to a row happens through onLayoutChanged and attachPlayer instead.
     */
    @Override
    public void attachView(ViewGroup view, PlayDetailData data, boolean autoPlay) {
    }

    /**
     * Applied in onVideoSelected before the play list is checked for a local stream; subclasses
     * can override it to filter differently.
     */
    protected  List<StreamItem> filterPlayList(List<StreamItem>  list){
        return StreamFilter.filterHlsFormat(list);
    }

    /**
     * Passed to setSeekAccurate for every new video.
     */
    protected boolean isAccurateSeek(){
        return true;
    }

    @Override
    public void onVideoSelected(PlayDetailData data, int status) {
        if (playerView == null) {
            return;
        }
        if (data != null) {
            // 上一次不等于这一次 切换
            if (currentIndex != status) {
                onStatusChanged(currentIndex);
            }
            currentIndex = status;

            playerView.refreshView();

            // Auto-play follows fullscreenLocked rather than the autoPlay value stored in data.
            playerView.setAutoPlay(fullscreenLocked);
            PlayerProvider.getPrimaryPlayer().setActive(false);

            data.setPlayList(filterPlayList(data.getPlayList()));
            if(!TextUtils.isEmpty(data.getPlayId()))
            {
                ApiRequests.visitCont(data.getPlayId());
            }
            // The video counts as local only when the first stream's definition is "local"; a null
            // or empty list counts as not local.
            if (data.getPlayList() == null || data.getPlayList().size() == 0 || !"local".equals(data.getPlayList().get(0).getDefinition())) {
                playHistory.setLocalVideo(false);
            } else {
                playHistory.setLocalVideo(true);
            }
            playerView.setVideo(data);

            // The scale is reset to 1 for every new video.
            playerView.setScaleX(1);
            playerView.setScaleY(1);

            playerView.setSeekAccurate(isAccurateSeek());

            // Both branches restore progress from the duration of the video the player holds; with
            // null data that is the video already loaded.
            progressRestored = playHistory.restoreProgress(StreamFilter.formatDuration(playerView.getVideo()));
        } else {
            progressRestored = playHistory.restoreProgress(StreamFilter.formatDuration(playerView.getVideo()));
        }
    }

    @Override
    public void onLayoutChanged(ViewGroup view, int index, int status) {
        attachPlayer(view, index, status);
    }

    /**
     * Puts the list player into a row's container at the given width and height. The list
     * fragments reach it through onLayoutChanged.
     */
    public void attachPlayer(ViewGroup view, int index, int status) {
        // The base places the player in the row; list status bar and system UI settings follow.
        super.onLayoutChanged(view, index, status);
        ScreenUtils.updateStatusBar(this, true);
        com.jude.swipbackhelper.c_2.b(this).c(true);

        ScreenUtils.updateSystemUi(this, true, true);
    }

    @Override
    public void onPrepared() {
        enterVerticalScreen();
    }

    /**
     * Lifts the player out of the list into the full-height vertical mode.
     */
    public void enterVerticalScreen() {
        // Ad audio is stopped before the base lifts the player into vertical mode.
        AdCacheManager.getInstance().closeAllAudio();
        super.onPrepared();

        if (maskView != null) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击事件
                }
            });
        }

        // Alpha is forced back to 1 because animateFlyBack and animateFadeOut fade the player
        // while they run.
        playerView.setAlpha(1.0f);
        ScreenUtils.updateStatusBar(this, false);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        ScreenUtils.updateSystemUi(this, true, false);

    }

    @Override
    public void addOverlay(String tag, View player) {
        if (playerView instanceof LiMediaPlayerView && player != null) {
            // In vertical mode the player's position is captured; otherwise the opening animation
            // starts. onPrepared follows in every case, even when player is null.
            if (playerView.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL)) {
                ((LiMediaPlayerView) playerView).captureVerticalPosition(player);
            } else {
                ((LiMediaPlayerView) playerView).startOpenAnim(true, tag, player);
            }
        }
        onPrepared();
    }

    @Override
    public void onPlayingItemHidden() {
        // After the base handles the hidden row, the list status bar setting is applied again.
        super.onPlayingItemHidden();
        ScreenUtils.updateStatusBar(this, true);
    }

    @Override
    public void onRotatedToLandscape() {
        enterFullScreen();
    }

    /**
     * Moves the player to the landscape fullscreen layout.
     */
    public void enterFullScreen() {
        // After the base rotation handling, the status bar and swipe-back settings match
        // enterVerticalScreen.
        super.onRotatedToLandscape();
        ScreenUtils.updateStatusBar(this, false);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        ScreenUtils.updateSystemUi(this, true, false);
    }

    @Override
    public void onRotatedToPortrait() {
        if (playerView != null) {
            // Completion work in onRotatedToPortrait happens only when playback has finished.
            if (playerView.completed && playerView instanceof LiMediaPlayerView) {
                ((LiMediaPlayerView) playerView).hideController();
                onCompleted();
            }
        }
    }

    @Override
    public void onEvent(Object o) {
        if (playerView == null) {
            return;
        }
        // The event object is passed unchanged to setVodNext; for other player views it is
        // ignored.
        if (playerView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView).setVodNext(o);
        }
    }

    @Override
    public void onCompleted() {
        // While the detail is visible, completion only lets the fragment take the player back;
        // otherwise the base returns the player to the list and the list UI settings are applied
        // again.
        if (detailFragment != null && detailFragment.isVisible()) {
            detailFragment.setPlayerAllowed(true);
        } else {
            super.onCompleted();
            ScreenUtils.updateStatusBar(this, true);
            ScreenUtils.updateSystemUi(this, true, true);
        }
    }

    @Override
    public void onStatusChanged(int flag) {
        // The flag is not read; only the status bar setting is applied.
        ScreenUtils.updateStatusBar(this, true);
    }

    @Override
    public void onPausePlay() {
    }

    @Override
    public void onStop3() {
    }

    @Override
    public void onUrlResult(String contId, String url, boolean flag) {
        // Without the content layout the call is dropped before any fragment work.
        if (contentLayout == null) {
            return;
        }

        AdCacheManager.getInstance().closeAllAudio();

        FragmentTransaction fragementTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added once and then reused; later calls only show it and
        // give it new arguments.
        if (detailFragment == null) {
            detailFragment = new VerDetailFragment();
            // The cast holds because createPlayerView builds a LiMediaPlayerView.
            detailFragment.setVideoView((LiMediaPlayerView) playerView);
            detailFragment.setBasePlayer(orientationHelper);

            fragementTransaction.add(R.id.common_detail_content, detailFragment);
        }
        findViewById(R.id.common_detail_content).setVisibility(View.VISIBLE);

        // The rect is taken before the player is detached; it is then placed in rootLayout at the
        // same x, y and size, so it stays in place on screen while the detail opens.
        RectBean mRectBean = new RectBean(playerView);

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        rootLayout.addView(playerView);
        playerView.setX(mRectBean.getX());
        playerView.setY(mRectBean.getY());
        ViewUtils.changeSize(playerView, mRectBean.getWidth(), mRectBean.getHeight());

        fragementTransaction.show(detailFragment);

        // These arguments are set on every open, including when the fragment is reused.
        Bundle bundle = new Bundle();
        bundle.putInt("animTag", 1);
        bundle.putString("topPicUrl", url);
        bundle.putSerializable("mRectBean", mRectBean);
        bundle.putString("contId", contId);
        bundle.putBoolean("initVideoPlayGoOn", true);
        bundle.putBoolean("locationToComment", flag);
        bundle.putBoolean("localVideo", playHistory.isLocalVideo());

        detailFragment.setArguments(bundle);
        // lazyLoad is called before the transaction commits.
        detailFragment.lazyLoad();
        fragementTransaction.commit();

        // While the detail owns the player, list play is off, the mode is NORMAL and the playback
        // callback is null; handleBack and closeDetail restore these.
        setListPlayEnabled(false);
        playerView.setPlayMode(PlayerConstants.PlayMode.NORMAL);
        playerView.setVideoPlayCallback(null);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }

    }

    public boolean hasPlaylist(){

        // True only for a PlayData whose next list is non-null and non-empty; a next list of size
        // 0 gives false.
        if(playerView == null || !(playerView.getVideo() instanceof PlayData) || ((PlayData)playerView.getVideo()).getNextList() == null || ((PlayData)playerView.getVideo()).getNextList().size() == 0){
            return false;
        }
        return true;
    }

    @Override
    public void onSeekStart() {
        // A seek start is handled as a back press.
        handleBack();
    }

    @Override
    public void onSeekEnd() {
        // The orientation helper is enabled again before the player returns to the list.
        orientationHelper.setEnabled(true);
        onCompleted();
    }


    @Override
    public boolean isPlaybackPaused() {
        // Reports false whatever the player state.
        return false;
    }

    /**
     * The following player notifications need no work on the list screen.
     */
    @Override
    public void onSeek(int event) {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onVolumeChanged() {
    }

    @Override
    public void onBrightnessChanged() {
    }

    @Override
    public void onScreenLock() {
    }

    @Override
    public void onSpeedChanged() {
    }

    @Override
    public void onError() {
        onPlayError();
    }

    /**
     * Playback error of the list player.
     */
    public void onPlayError() {
        // Errors are acted on only in INLIST mode; there, a video with no next list goes back
        // through onCompleted, and one with a next list is left as it is.
        if(playerView == null || !playerView.getPlayMode().equals(PlayerConstants.PlayMode.INLIST) )
            return;
        if(!hasPlaylist()){
            onCompleted();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Forwards to the empty onProgressUpdate hook for subclasses.
        onProgressUpdate(progress);
    }

    /**
     * The player calls this when buffering has ended (media info 702), not at the end of the
     * video: the list has nothing to do then. The end of the video arrives as onError().
     */
    @Override
    public void onCompletion() {
    }

    /**
     * The list video played to its end; the player view shows its own finish state, and
     * subclasses move on (next item, reset) from here.
     */
    public void onPlayComplete() {
        if (playerView instanceof LiMediaPlayerView) {
            ((LiMediaPlayerView) playerView).hideController();
        }
    }

    @Override
    public void onPrepared2() {
        // Forwards to onPlayStart.
        onPlayStart();
    }

    /**
     * A list video started playing: other audio (ad players) is stopped.
     */
    public void onPlayStart() {
        AdCacheManager.getInstance().closeAllAudio();
    }

    @Override
    public void onProgressUpdate(int state) {
    }

    public void superDispatchTouch(MotionEvent ev, View player){
        // Subclasses use this to reach the base touch tracking without the filtering in trackTouch
        // below.
        super.trackTouch(ev, player);
    }

    @Override
    public void trackTouch(MotionEvent ev, View player) {

        if(player == null){
            return;
        }
        LiMediaPlayerView liMediaPlayerView = null;
        // The touched view is used when it is a LiMediaPlayerView, otherwise the activity's own
        // player.
        if(player instanceof LiMediaPlayerView){
            liMediaPlayerView = (LiMediaPlayerView)player;
        }else if(playerView instanceof LiMediaPlayerView){
            liMediaPlayerView = (LiMediaPlayerView)playerView;
        }

        if (liMediaPlayerView == null) {
            return;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isAdShowing()) {
                playingOnTouchDown = true;
            } else {
                playingOnTouchDown = false;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && playingOnTouchDown) {
            playingOnTouchDown = false;
            return;
        }
        // Touches pass only when enabled, not dropped at ACTION_DOWN, no collapse or slide-back
        // running, and no guide showing.
        if (touchEnabled && (!playingOnTouchDown && !animating && !isAdShowing())) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                viewWidth = player.getWidth();
                viewHeight = player.getHeight();
            }
            liMediaPlayerView.hideController();
            // deltaX and deltaY used below are the base class's values, read after this call.
            super.trackTouch(ev, player);
            if (ev.getAction() == MotionEvent.ACTION_MOVE && liMediaPlayerView.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL)) {
                if (liMediaPlayerView.startShareGuide()) {
                    liMediaPlayerView.setVerticalTouch(true);
                    liMediaPlayerView.setLiPlayShareFinishContainer(false);
                    // A downward drag scales both sides by 1 - deltaY / viewHeight: for a
                    // 1080x1920 view dragged 480 down the factor is 0.75, giving 810x1440 at Y 480
                    // and X = deltaX + 135, which is half the lost width.
                    if (deltaY < 0) {//手指向上滑动时position不再变小
                        ViewUtils.changeSize(liMediaPlayerView, viewWidth, viewHeight);
                        liMediaPlayerView.setVideoSize(viewWidth, viewHeight);
                        liMediaPlayerView.setY(0);
                        liMediaPlayerView.setX(0);
                    } else {
                        /* 缩小local */
                        ViewUtils.changeSize(liMediaPlayerView, (int) (viewWidth * (1 - deltaY / viewHeight)), (int) (viewHeight * (1 - deltaY / viewHeight)));
                        liMediaPlayerView.setVideoSize((int) (viewWidth * (1 - deltaY / viewHeight)), (int) (viewHeight * (1 - deltaY / viewHeight)));
                        liMediaPlayerView.setY(deltaY);
                        liMediaPlayerView.setX( deltaX + (viewWidth * deltaY / viewHeight)/2);
                    }
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_UP && liMediaPlayerView.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL)) {
                if (liMediaPlayerView.startShareGuide()) {
                    liMediaPlayerView.setChangeToClose(false);
                    // Released after an upward drag: full size at the origin again.
                    if (deltaY < 0) {//手指向上滑动时position不再变小
                        ViewUtils.changeSize(liMediaPlayerView, viewWidth, viewHeight);
                        liMediaPlayerView.setVideoSize(viewWidth, viewHeight);
                        liMediaPlayerView.setLiPlayShareFinishContainer(true);
                        liMediaPlayerView.setVerticalTouch(false);
                        liMediaPlayerView.setY(0);
                        liMediaPlayerView.setX(0);
                    } else if (player.getY() < ScreenUtils.getScreenHeight() / 8 * (1 - deltaY / ScreenUtils.getScreenHeight())) {
                        liMediaPlayerView.setCloseTag(false);
                        animateSlideBack(liMediaPlayerView, (int) (viewHeight * (1 - deltaY / viewHeight)), viewHeight, player.getX());
                    } else {
                        liMediaPlayerView.setCloseTag(true);
                        animateCollapse(liMediaPlayerView, (int) ((viewHeight * (1 - deltaY / viewHeight))), liMediaPlayerView.getVerticalHeight(), deltaX);
                    }
                }
            }
        } else {
            return;
        }
    }

    @Override
    public boolean isAdShowing() {
        if (playerView instanceof LiMediaPlayerView) {
            // For the LiMediaPlayerView this is the result of showShareGuide.
            return ((LiMediaPlayerView) playerView).showShareGuide();
        } else {
            return false;
        }
    }

    @Override
    public void updateVerticalOpenAnim(View player) {

        if(!(playerView instanceof LiMediaPlayerView)||player==null)
            return;

        // Only in vertical mode is the player's position captured again.
        if(playerView.getPlayMode().equals(PlayerConstants.PlayMode.VERTICAL)){
            ((LiMediaPlayerView)playerView).captureVerticalPosition((player));
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        // Driven by setPopupShowing.
        this.touchEnabled = touchEnabled;
    }

    /**
     * 竖屏动画
     */
    protected void animateCollapse(final View finishContainer, final int from, final int to, final float positionX) {
        if (closeAnimator != null) {
            closeAnimator.cancel();
            closeAnimator = null;
        }
        animating = true;
        closeAnimator = ObjectAnimator.ofInt(from, to);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Any exception in a frame, such as a failed cast or a null mask, is ignored and
                // the frame is skipped.
                try {
                    int px = (Integer) animation.getAnimatedValue();
                    ((LiMediaPlayerView) finishContainer).hideController();
                    ViewUtils.changeSize(finishContainer, viewWidth * px / viewHeight, px);
                    ((LiMediaPlayerView) finishContainer).setVideoSize(viewWidth * px / viewHeight, px);

                    maskView.setAlpha(1 - (float) (px - from) / (to - from));
                    float distance = positionX + viewWidth * (1f * (viewHeight - px) / viewHeight) / 2;
                    finishContainer.setX(distance);
                    finishContainer.setY(viewHeight - px);
                } catch (Exception e) {

                }
            }
        });
        closeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ListPlayAty.this.playerView instanceof LiMediaPlayerView) {
                    animateFadeOut(finishContainer, to);
                } else {
                    animating = false;
                    onCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled collapse returns the player to the list at once.
                onCompleted();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        closeAnimator.setDuration(300);
        closeAnimator.start();
    }

    /**
     * 淡出动画
     */
    private void animateFadeOut(final View finishContainer, final int liFrom) {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        final float deltaDistance = ((LiMediaPlayerView) playerView).getVerticalY() - (viewHeight - liFrom);
        alphaAnimator = ObjectAnimator.ofFloat(0, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ((LiMediaPlayerView) finishContainer).hideController();
                finishContainer.setAlpha(1 - value);
                finishContainer.setY(viewHeight - liFrom + deltaDistance * value);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishContainer.setAlpha(1); // 恢复透明度
                ((LiMediaPlayerView) finishContainer).setLiPlayShareFinishContainer(true);
                ((LiMediaPlayerView)finishContainer).setVerticalTouch(false);
                // The list state returns here, and clearing animating last keeps touches blocked
                // through the whole collapse and fade chain.
                onCompleted();
                onPlayerShrink();
                animating = false;
            }
        });
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * Used by a vertical back press: in one 300 ms pass it shrinks the player to liFrom height.
     * For 1080x1920 with liFrom 640 it ends at 360x640, centred on screen (X 360 on a 1080-wide
     * screen), at getVerticalY, while the player and mask fade out.
     */
    private void animateFlyBack(final View finishContainer, final int liFrom) {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        fadeAnimator = ObjectAnimator.ofFloat(0, 1f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float value = (float) animation.getAnimatedValue();
                    ((LiMediaPlayerView) finishContainer).hideController();
                    finishContainer.setAlpha(1 - value);
                    ((LiMediaPlayerView) finishContainer).hideController();
                    int ratio = (int) (viewWidth - viewWidth * value * (viewHeight - liFrom) / viewHeight);
                    ViewUtils.changeSize(finishContainer, ratio, (int) (viewHeight - viewHeight * value * (viewHeight - liFrom) / viewHeight));
                    ((LiMediaPlayerView) finishContainer).setVideoSize(ratio, (int) (viewHeight - viewHeight * value * (viewHeight - liFrom) / viewHeight));
                    finishContainer.setX((ScreenUtils.getScreenWidth() - (viewWidth - viewWidth * (viewHeight - liFrom) / viewHeight)) / 2 * value);
                    finishContainer.setY(((LiMediaPlayerView) playerView).getVerticalY() * value);
                    maskView.setAlpha(1 - value);
                }catch (Exception e){

                }
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha is restored after the fade so the player shows in its row.
                finishContainer.setAlpha(1); // 恢复透明度
                onCompleted();
                onPlayerShrink();
            }
        });
        fadeAnimator.setDuration(300);
        fadeAnimator.start();
    }

    /**
     * 移动动画
     */
    private void animateSlideBack(final View finishContainer, final int from, final int to, final float positionX) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        animating = true;
        slideAnimator = ObjectAnimator.ofInt(from, to);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int px = (Integer) animation.getAnimatedValue();
                    ((LiMediaPlayerView) finishContainer).hideController();
                    ViewUtils.changeSize(finishContainer, viewWidth * px / to, px);
                    ((LiMediaPlayerView) finishContainer).setVideoSize(viewWidth * px / to, px);
                    float distance = positionX * (1 - (float) (px - from) / (to - from));
                    finishContainer.setX(distance);
                    finishContainer.setY(to - px);
                }catch (Exception e){

                }
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end and cancel handlers both pin the player to the origin and restore its
                // vertical state, so an interrupted spring-back also leaves it full size.
                finishContainer.setX(0);
                finishContainer.setY(0);

                ((LiMediaPlayerView) finishContainer).setLiPlayShareFinishContainer(true);
                ((LiMediaPlayerView) finishContainer).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishContainer.setX(0);
                finishContainer.setY(0);
                ((LiMediaPlayerView) finishContainer).setLiPlayShareFinishContainer(true);
                ((LiMediaPlayerView)finishContainer).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.setDuration(300);
        slideAnimator.start();
    }

    /**
     * Nothing to do on this notification.
     */
    @Override
    public void onPlaybackReady() {

    }

}
