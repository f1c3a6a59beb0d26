/*
 * Plays one video from the starting intent in a VR player view, full screen and landscape.
 * initData reads the PlayData and auto-play flag, routes the player's callbacks to handleBack, to
 * the BackHandler controller or to RxBus posts, records a visit for a non-empty content id, and
 * uses the first stream to decide whether the controller intercepts back. Resume, pause and
 * destroy are forwarded to the player's VR library and its rendering. Leaving through handleBack,
 * or launching another activity for a result, refreshes the player view and finishes. handleBack
 * also stops playback, returns RESULT_OK and asks for portrait again.
 */
package com.mobile.videonews.li.video.act.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.hwangjr.rxbus.RxBus;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamFilter;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.player.control.EmptyPlaybackListener;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.BackHandler;
import com.mobile.videonews.li.video.player.view.LiVRMediaPlayerView;

/**
 *         <b>功能描述:</b> vr视频的播放页面 基于播放库 全屏播放<br>
 */
public class VRVideoPlayerActivity extends BaseFragmentActivity {

    /**
     * Set once in initData and reused when the controller asks for a reload and when resuming.
     */
    private PlayData video;
    private LiVRMediaPlayerView playerView;
    /**
     * Created in initData after the player callbacks are registered; onFullscreenChanged2 reads
     * it, so that callback must not fire during initData before the assignment.
     */
    private BackHandler controller;
    private boolean autoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jude.swipbackhelper.c_2.b(this).c(false);
    }

    @Override
    public void onActCreate() {

    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_vr_video_player);
        playerView = (LiVRMediaPlayerView) findViewById(R.id.view_activity_vertical_player);
    }

    @Override
    public void initData() {
        // The starting intent must carry extras with a PlayData under "melsaNor"; "isAutoPlay"
        // defaults to false.
        video = (PlayData) getIntent().getExtras().getSerializable("melsaNor");
        autoPlay=getIntent().getExtras().getBoolean("isAutoPlay",false);
        playerView.setAutoPlay(autoPlay);

        playerView.setVideoPlayCallback(new EmptyPlaybackListener() {

            // Refreshes the controller with the formatted duration of the video the player
            // currently holds.
            @Override
            public void onFullscreenChanged2(boolean mute) {
                controller.update(StreamFilter.formatDuration(playerView.getVideo()));

            }

            // Resume-play, error and seek-start events all leave the page through handleBack.
            @Override
            public void onResumePlay() {
                handleBack();
            }

            @Override
            public void onError() {
                handleBack();
            }

            @Override
            public void onBrightnessChanged() {
                super.onBrightnessChanged();
                // Player events post different integers on the ACTION_VIDEO_UPDATE tag: 1 here, 2
                // on buffering start, 3 or 4 on screen lock.
                RxBus.get().post("ACTION_VIDEO_UPDATE", 1);

            }

            @Override
            public void onScreenLock() {
                super.onScreenLock();
                // Nothing is posted unless the content is a ContentInfo; then an isFavorited of
                // "0" posts 3 and any other value, null included, posts 4.
                if (video.getContent() instanceof ContentInfo){
                    if ("0".equals(((ContentInfo) video.getContent()).getIsFavorited())){
                        RxBus.get().post("ACTION_VIDEO_UPDATE", 3);

                    } else {
                        RxBus.get().post("ACTION_VIDEO_UPDATE", 4);
                    }
                }
            }

            @Override
            public void onBufferingStart() {
                super.onBufferingStart();
                RxBus.get().post("ACTION_VIDEO_UPDATE", 2);

            }

            @Override
            public void onSeekStart() {
                handleBack();
            }
        });

        controller = new BackHandler(this);
        controller.setListener(new BackHandler.PlayListener() {
            @Override
            public void onBackWhilePlaying(boolean play) {
                // The play flag is ignored; playback always continues.
                playerView.continuePlay();
            }

            @Override
            public void onNetworkError() {
                VRVideoPlayerActivity.this.onBackPressed();
            }

            @Override
            public void onBack() {
                // Reloads the intent's video: setVideo comes before loadVideoUrl so the URL is
                // fetched for that video.
                playerView.setVideo(video);
                playerView.loadVideoUrl();
            }

            @Override
            public void onClose() {

            }
        });

        if (!TextUtils.isEmpty(video.getContentId())) {
            ApiRequests.visitCont(video.getContentId());
        }

        playerView.setPlayMode(PlayerConstants.PlayMode.FULLSCREEN);
        //这里设置横屏播放
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Needs at least one stream, since get(0) on an empty list throws; back is intercepted
        // only when the first stream's definition is "local".
        if ("local".equals(video.getStreams().get(0).getDefinition())) {
            controller.setInterceptBack(true);
        } else {
            controller.setInterceptBack(false);
        }
        // The controller starts from the duration of the intent's video.
        controller.update(StreamFilter.formatDuration(video));
    }

    @Override
    public void onActResume() {
        ScreenUtils.setStatusBar(this, true, false);
        playerView.getmVRLibrary().a((Context) this);
        playerView.resumeRender();
        // The controller is refreshed on resume only when the player reports destroyed status 3.
        if (playerView.getDestroyedStatus() == 3) {
            controller.update(StreamFilter.formatDuration(video));
        }

    }

    @Override
    public void onActPause() {
        playerView.getmVRLibrary().b((Context) this);
        playerView.pauseRender();
    }

    @Override
    public void onActDestroy() {
        playerView.getmVRLibrary().g();
    }

    @Override
    public void handleBack() {
        Logger.e(className, "onActBackPressed");
        // Order: playback stops, the view is refreshed, RESULT_OK is set and portrait is
        // requested, all before finish.
        playerView.stopPlayback();
        closeVideo();
        setResult(Activity.RESULT_OK);
        //这里将横屏重新变为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mScreenOrientation = getResources().getConfiguration().orientation;

        // 2 is Configuration.ORIENTATION_LANDSCAPE. The view is placed at the top-left, as wide as
        // the screen height plus the navigation bar and as tall as the screen width; with width
        // 1080, height 1920 and a 120 bar it becomes 2040 by 1080.
        if (mScreenOrientation == 2) {
            float screenHeight = ScreenUtils.getScreenWidth();
            float screenWidth = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();

            ViewUtils.setLeftTopMarginAndSize(playerView, (int) screenWidth, (int) screenHeight, 0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any activity started for a result replaces this page: the player view is refreshed and
        // this activity finishes right after the launch.
        super.startActivityForResult(intent, requestCode);
        closeVideo();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys reset the player controls first; both branches still return the base
                // result.
                if (playerView != null) {
                    playerView.resetControls();
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared by handleBack and startActivityForResult; it logs and refreshes the player view, and
     * the callers finish the activity themselves.
     */
    public void closeVideo() {
        Logger.e("******", "vr closeVideo");
        playerView.refreshView();
    }

    @Override
    public void onActStart() {

    }

    @Override
    public void onActRestart() {

    }

    @Override
    public void onActStop() {

    }

    @Override
    public void handleIntent(Intent getIntents) {

    }
}
