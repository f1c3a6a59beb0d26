/*
 * Hosts a scrolling video list (V4NoFlowFrag) whose inline player comes from ListPlayAty, and
 * switches the page into a darkened mode a short while after playback settles. scheduleAutoHide
 * restarts a 2000 ms timer on handler; when it fires, showControls darkens the fragment and fades
 * in darkTopView, provided the player is playing or completed. Touches outside the inline player,
 * vertical swipes over it, entering full screen and playback completion call hideControls, which
 * cancels the timer and leaves dark mode, and the touch paths re-arm the timer right after. While
 * the detail fragment is visible, touches go straight to the base class and resume/pause work is
 * skipped.
 */
package com.mobile.videonews.li.video.act.noflowvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerConstants;
import com.melsanor.player.util.PlayerProvider;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.frag.noflowvideo.V4NoFlowFrag;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.util.ActivityUtils;
import com.mobile.videonews.li.video.util.ShareUtils;

public class V3NormalVideoListAty extends ListPlayAty implements View.OnClickListener {

    //隐藏播放控制前的等待时间
    private final int hideDelay = 2000;

    //自动隐藏消息的id
    private final int MSG_AUTO_HIDE = 0x101;

    //主功能区域的Fragment
    private V4NoFlowFrag contentFragment = null;
    /**
     * topBackView leads to handleBack and topView scrolls the list to the top, both through
     * onClick.
     */
    private View topBackView;
    private View topView;

    //是否允许自动消失
    private boolean autoHideEnabled = true;

    //页面显示是否可见
    private boolean resumed = true;
    /**
     * Top overlay faded in by showControls and set GONE by hideControls.
     */
    private View darkTopView;
    /**
     * True from showControls until hideControls; hideControls returns early when it is false, and
     * the timer, not this flag, decides when showControls runs again.
     */
    private boolean controlsShown;

    //滑动方向：-1 未确定，1 横向，2 竖向
    private int swipeDirection = -1;

    //到时后显示播放控制栏
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // When MSG_AUTO_HIDE arrives, any other pending copy is removed and showControls is
            // called; returning true marks every message as handled.
            if (message.what == MSG_AUTO_HIDE) {
                V3NormalVideoListAty.this.handler.removeMessages(MSG_AUTO_HIDE);
                V3NormalVideoListAty.this.showControls();
            }
            return true;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to ShareUtils after the base handling.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected RelativeLayout getRootContainer()
    {
        return (RelativeLayout)findViewById(R.id.layout_root);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ScreenUtils.setImmersive(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_video;
    }

    @Override
    public void onActDestroy() {
        super.onActDestroy();
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void finish() {
        // The player view is refreshed before the activity finishes; a null view is skipped.
        if (playerView != null) {
            playerView.refreshView();
        }
        super.finish();
    }

    @Override
    public void resumeWork() {
        // Skipped entirely while the detail fragment is showing, so neither the base resume nor
        // the resumed flag changes then.
        if (detailFragment!=null&&detailFragment.isVisible()){
            return;
        }
        ScreenUtils.setStatusBar(this, true, false);
        super.resumeWork();
        resumed = true;
        // The dark-mode timer restarts on resume only when the player is playing.
        if (isPlayerPlaying()){
            scheduleAutoHide();
        }

    }

    @Override
    public void pauseWork() {
        // Setting resumed to false makes onVideoSelected drop selections until resumeWork runs
        // again.
        if (detailFragment!=null&&detailFragment.isVisible()){
            return;
        }
        super.pauseWork();
        resumed = false;
    }

    @Override
    public void enterFullScreen() {
        if (contentFragment != null) {
            contentFragment.onPlayerFullScreen();
        }
        // Dark mode is dropped before the base switch to full screen; while the play mode is
        // FULLSCREEN, shouldAutoHide returns false and no timer is armed.
        hideControls(true);
        super.enterFullScreen();
        ScreenUtils.setImmersive(this);
        ScreenUtils.setStatusBar(this, true, false);
        f_2.b(this, playerView);
    }

    @Override
    public void onPlayComplete() {
        if (contentFragment != null) {
            contentFragment.playNext(true);
        }
    }

    @Override
    public void onSeek(int position) {
        if (contentFragment != null) {
            contentFragment.playNext(true);
        }
    }

    @Override
    public void onVideoSelected(PlayDetailData video, int pos) {
        // Selections arriving while paused are dropped before the player is told to force the next
        // video and before the base class loads it.
        if (!resumed) {
            return;
        }
        ((LiMediaPlayerView) playerView).setForceNext(true);
        super.onVideoSelected(video, pos);
        // 每次切换视频重新开启隐藏控制栏的计时
        scheduleAutoHide();
        f_2.b(this, playerView);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        hideControls(false);
    }

    @Override
    public void onLayoutChanged(ViewGroup container, int mode, int duration) {
        // After each layout change the full-screen flag is cleared, the screen goes immersive and
        // the timer restarts; in FULLSCREEN or VERTICAL mode the restart only cancels.
        super.onLayoutChanged(container, mode, duration);
        ScreenUtils.setFullScreen(this, false);
        ScreenUtils.setImmersive(this);
        scheduleAutoHide();
        ScreenUtils.setStatusBar(this, true, false);
        f_2.b(this, playerView);
    }

    /**
     *         <b>功能描述:</b> 分发事件<br>
     *         包含用户点击、滑动判断<br>
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // handleTouch sees every event first, even while the detail fragment covers the list.
        handleTouch(ev);
        if (detailFragment != null && detailFragment.isVisible()) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture unlocks the direction; the start point is kept for measuring later
                // moves.
                swipeDirection = -1;
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                deltaX = ev.getX() - downX;
                deltaY = ev.getY() - downY;

                //横向
                if (Math.abs(deltaX) > 50.0F && swipeDirection == -1) {
                    swipeDirection = 1;
                }
                //竖向
                else if (Math.abs(deltaY) > 10.0F && swipeDirection == -1) {
                    swipeDirection = 2;
                }
                break;
            }
        }

        // The player's window top bounds the touch: with top 200 and height 600, y from 200 to 800
        // counts as over the player.
        int[] locations1 = new int[2];
        playerView.getLocationInWindow(locations1);
        // Over a visible player in INLIST mode, with the c_2 check false, only a vertical swipe
        // leaves dark mode; a horizontal swipe or a touch not yet past a threshold leaves it as
        // is. Any other touch leaves dark mode and restarts the timer.
        if (playerView.getVisibility() == View.VISIBLE && ev.getY() >= locations1[1] && ev.getY() <= locations1[1] + playerView.getHeight() && playerView.getPlayMode().equals(PlayerConstants.PlayMode.INLIST) && !com.jude.swipbackhelper.c_2.b(this).f()) {
            if (swipeDirection == 1) {
                //横向滑动，
            } else if (swipeDirection == 2) {
                //竖向滑动时，隐藏控制条
                hideControls(true);
                //同时设置自动隐藏
                scheduleAutoHide();
            }
        } else {
            hideControls(true);
            //同时设置自动隐藏
            scheduleAutoHide();
        }

        // The event always continues to the base dispatch, so the list and player still receive
        // it.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onUrlResult(String mediaUrl, String resolution, boolean isPlay) {
        super.onUrlResult(mediaUrl, resolution, isPlay);
        // Once a URL result arrives, the timer is cancelled and stays off until closeDetail sets
        // the flag back.
        setAutoHideEnabled(false);
        com.jude.swipbackhelper.c_2.b(this).c(false);
    }

    @Override
    protected void closeDetail() {
        super.closeDetail();
        // Only the flag is restored; the timer starts on the next scheduleAutoHide call, such as
        // the next touch.
        autoHideEnabled = true;
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void initView() {
        darkTopView = findViewById(R.id.v_dark_top);
        topView = findViewById(R.id.include_top);
        topBackView = findViewById(R.id.layout_top_back);
    }

    @Override
    public void initListener() {
        // Order: the top bar gets status-bar padding, other activities are closed, the fragment is
        // attached, then initViews runs the base setup and makes the screen immersive.
        ViewUtils.setPaddingTopWithStatusBar(topView,0.0F);
        ActivityUtils.closeOtherActivities(this);
        setupFragment();
        initViews();
        topBackView.setOnClickListener(this);
        topView.setOnClickListener(this);
    }

    /**
     *         <b>功能描述:</b> 初始化Fragment<br>
     */
    private void setupFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added once; repeat calls reuse it, while show, fresh empty
        // arguments and lazyLoad run on every call.
        if (contentFragment == null) {
            contentFragment = new V4NoFlowFrag();
            contentFragment.setListener(this);
            transaction.add(R.id.layout_content, contentFragment);
        }
        transaction.show(contentFragment);
        Bundle args = new Bundle();
        contentFragment.setArguments(args);
        contentFragment.lazyLoad();
        transaction.commit();
    }

    /**
     * The list stopped scrolling and no other video was started, so the playing one stays; the
     * controls come back after the usual delay, as after a new video is selected.
     */
    public void onAutoPlaySkipped() {
        scheduleAutoHide();
    }

    /**
     * <b>功能描述:</b> 播放器是否正在播放<br>
     */
    public boolean isPlayerPlaying() {
        // Playing needs a non-null, visible player view and a primary player from PlayerProvider
        // that reports playing.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && PlayerProvider.getPrimaryPlayer().isPlaying();
    }

    /**
     * <b>功能描述:</b> 播放器是否已结束<br>
     */
    public boolean isPlayerCompleted() {
        // Completed is read as play status 4 on a non-null, visible view.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.getPlayStatus() == 4;
    }

    /**
     * <b>功能描述:</b> 是否自动控制显示/隐藏控制栏<br>
     */
    private boolean shouldAutoHide() {
        // Gate for arming the timer: the flag must be on and the player in neither FULLSCREEN nor
        // VERTICAL mode.
        return autoHideEnabled
                && playerView != null
                && !PlayerConstants.PlayMode.FULLSCREEN.equals(playerView.getPlayMode())
                && !PlayerConstants.PlayMode.VERTICAL.equals(playerView.getPlayMode());
    }

    /**
     * <b>功能描述:</b> 设置控制栏自动消失功能<br>
     *
     * @param autoHideEnabled 是否允许自动消失
     */
    public void setAutoHideEnabled(boolean autoHideEnabled) {
        // The new value takes effect at once: scheduleAutoHide either re-arms the timer or just
        // cancels it.
        this.autoHideEnabled = autoHideEnabled;
        scheduleAutoHide();
    }

    /**
     * <b>功能描述:</b> 安排自动隐藏控制栏<br>
     */
    public void scheduleAutoHide() {
        if (handler != null) {
            // The pending message is removed before a new one is posted, so each call restarts the
            // full 2000 ms; calls at 0 ms and 1500 ms fire once, at 3500 ms.
            handler.removeMessages(MSG_AUTO_HIDE);
            if (shouldAutoHide()) {
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, hideDelay);
            }
        }
    }

    /**
     * <b>功能描述:</b> 显示播放控制栏<br>
     */
    public void showControls() {
        // When the timer fires while the player is neither playing nor completed, nothing changes
        // until a later scheduleAutoHide call tries again.
        if (!isPlayerPlaying() && !isPlayerCompleted()) {
            return;
        }
        ScreenUtils.setStatusBar(this, true, true);
        if (contentFragment != null) {
            contentFragment.setDarkMode(true);
        }
        if (darkTopView != null) {
            // The fade from alpha 0 to 1 over 200 ms runs only when the overlay was not already
            // visible, so a repeat call does not restart it.
            if (darkTopView.getVisibility() != View.VISIBLE) {
                darkTopView.setVisibility(View.VISIBLE);
                darkTopView.setAlpha(0);
                darkTopView.animate().alpha(1).setDuration(200);
            }
        }
        controlsShown = true;
    }

    /**
     * <b>功能描述:</b> 隐藏播放控制栏<br>
     */
    public void hideControls(boolean immediately) {
        // The status bar reset and the timer cancel happen on every call, even when dark mode is
        // already off.
        ScreenUtils.setStatusBar(this, true, false);
        if (handler != null) {
            // 取消任何隐藏安排
            handler.removeMessages(MSG_AUTO_HIDE);
        }
        // 如果已经隐藏的情况下就不用做什么事情
        if (!controlsShown) {
            return;
        }
        if (contentFragment != null) {
            contentFragment.setDarkMode(false);
        }
        if (darkTopView != null) {
            darkTopView.setVisibility(View.GONE);
        }
        controlsShown = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_top: {
                //回到顶部
                if (contentFragment != null) {
                    contentFragment.scrollToTop();
                }
                break;
            }
            case R.id.layout_top_back:
                handleBack();
                break;
        }

    }
}
