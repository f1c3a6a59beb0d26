/*
 * Shows a single PlayData passed in the intent under "video". It plays either in vertical mode or
 * in landscape full screen, depending on the "screenType" extra. The player, its back handling and
 * the displayed duration are set up in initData. Pausing and resuming render, and releasing the
 * controller, follow the activity's lifecycle. Back sets RESULT_OK and finishes. A switch to
 * landscape resizes the player to fill the screen.
 */
package com.mobile.videonews.li.video.act.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseAppCompatAcy;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamFilter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.player.view.BackHandler;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;

/**
 * 竖版播放
 */
public class VerticalVideoPlayerAty extends BaseAppCompatAcy {
    LiMediaPlayerView playerView;
    BackHandler playerController;

    // 视频对象
    PlayData videoModel;
    // 屏幕显示的状态  0为横屏全屏播放   1为竖版视频播放
    private int screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jude.swipbackhelper.c_2.a(this).c(true);
    }

    @Override
    public void initContentView() {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_vertical_player);
        playerView = (LiMediaPlayerView) findViewById(R.id.view_activity_vertical_player);
    }

    @Override
    public void initData() {
        // A missing screenType defaults to 1, vertical playback. getExtras() must be non-null, and
        // the "video" extra must hold a PlayData with at least one stream.
        screenType = getIntent().getExtras().getInt("screenType", 1);
        videoModel = (PlayData) getIntent().getExtras().getSerializable(
                "video");
        playerView.setVideoPlayCallback(new VideoPlayCallback(this));
        playerController = new BackHandler(this);
        playerController.setListener(new PlayerControllerListener(this));
        if (!TextUtils.isEmpty(videoModel.getContId())) {
            ApiRequests.visitCont(videoModel.getContId());
        }
        // 如果转入竖版是 0（全屏播放），横版播放
        if (screenType == 0) {
            // screenType 0 puts the player in full-screen mode and forces landscape orientation.
            playerView.setPlayMode(PlayerConstants.PlayMode.FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            playerView.setPlayMode(PlayerConstants.PlayMode.VERTICAL);
        }
        // Back is intercepted only when the first stream's definition is "local". It is compared
        // as a string, so a null definition throws here.
        if (videoModel.getStreams().get(0).getDefinition().equals("local")) {
            playerController.setInterceptBack(true);
        } else {
            playerController.setInterceptBack(false);
        }
        playerController.update(StreamFilter.formatDuration(videoModel));
    }

    @Override
    public void handleResume() {
        playerView.resumeRender();
        // The duration shown is refreshed on resume only when the player reports destroyed status
        // 3.
        if (playerView.getDestroyedStatus() == 3) {
            playerController.update(StreamFilter.formatDuration(videoModel));
        }
    }

    @Override
    public void handlePause() {
        playerView.pauseRender();
    }

    @Override
    public void handleDestroy() {
        playerView.releaseController();

    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleBackPressed() {
        LogUtils.e(tag, "onActBackPressed");
        // The player view is refreshed before the activity returns RESULT_OK and finishes.
        playerView.refreshView();
        // 点击返回  设置返回成功
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 判断 切换为横屏
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // 判断 需要设置长度和宽度
            float screenWidth = ScreenUtils.getScreenWidth();
            // The status bar height is added so the player also covers that strip. The measured
            // height is then passed as the layout width and the measured width as the height, with
            // the origin at 0,0.
            float screenHeight = ScreenUtils.getScreenHeight() + ScreenUtils.getStatusBarHeight();
            LayoutUtils.setLayout(playerView, (int) screenHeight, (int) screenWidth, 0, 0);
        }
    }
}
