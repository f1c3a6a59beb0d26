/*
 * Video page base that ties playback, screen orientation and a cover mask to the activity. On
 * resume it reapplies window flags according to ScreenUtils full-screen mode; resumePlayer and
 * pausePlayer forward to the player view's render calls; exitFullscreen and enterLandscape request
 * orientations; onConfigurationChanged dispatches to onLandscape or onPortrait only when
 * shouldHandleConfigChange returns true and autoRotate is set. Activity results go to ShareUtils
 * after the superclass handles them. Many page hooks are empty defaults for subclasses.
 */
package com.mobile.videonews.li.video.act.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.ShareUtils;

/**
 * 视频类Activity基类
 */
public abstract class MelsaNorAcy extends DetailAcy {

    private static String TAG = "MelsaNorAcy";

    /**
     * When false, configuration changes skip the onLandscape and onPortrait dispatch even if
     * shouldHandleConfigChange returns true.
     */
    protected boolean autoRotate = true;

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        // The first flag is always true; only the second one follows full-screen mode.
        if (ScreenUtils.isFullScreenMode()) {
            ScreenUtils.applyWindowFlags(this, true, true);
        } else {
            ScreenUtils.applyWindowFlags(this, true, false);
        }

    }

    /**
     * 恢复播放
     */
    public void resumePlayer() {
        // isResumed is static and is set while a MelsaNorCoverAty is resumed, so playback is not
        // restarted during that time.
        // A page without a player view (createPlayerView returns null) has nothing to resume.
        if (MelsaNorCoverAty.isResumed || playerView == null) {
            return;
        }
        playerView.resumeRender();
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (playerView == null) {
            return;
        }
        playerView.pauseRender();
    }

    protected void onLoadProgress(int loadProgress) {
    }

    protected void onNetworkChanged(boolean isConnected) {
    }

    /**
     * 是否横屏状态
     */
    protected boolean isLandscape() {
        // 0 and 8 are the ActivityInfo landscape and reverse-landscape values; sensor-driven or
        // unspecified requests count as not landscape.
        return getRequestedOrientation() == 0 || getRequestedOrientation() == 8;
    }

    /**
     * 退出全屏状态
     */
    protected void exitFullscreen() {
        // Failures here are caught and printed, so the portrait request below still runs.
        try {
            orientationHelper.setPortraitLocked(true);
            orientationHelper.stopSensing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * 进入全屏状态
     */
    protected void enterLandscape() {
        // A page already requested as landscape or reverse landscape is left alone, so reverse
        // landscape is not flipped.
        if (!isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * get resource uri
     */
    protected Uri getResourceUri(int resId) {
        return Uri.parse("res://" + getPackageName() + "/" + resId);
    }

    public void toggleCover(boolean isShow, View belowView) {
        if (maskView==null) return;
        // The mask is attached lazily, inserted at belowView's index in layout_root, which shifts
        // belowView up one and draws the mask just behind it. If belowView is not a child there,
        // the mask stays detached but its visibility is still set.
        if (maskView.getParent() == null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.layout_root);
            if (container == null) {
                return;
            }
            int curIndex = container.indexOfChild(belowView);
            if (curIndex != -1) {
                container.addView(maskView, curIndex);
            }
        }
        if (isShow) {
            // Alpha is forced to 1 each time the mask is shown; hiding uses GONE and leaves alpha
            // unchanged.
            maskView.setAlpha(1);
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldHandleConfigChange() ||!autoRotate){
            return;
        }
        // The orientation is read from getResources rather than newConfig; square or undefined
        // orientations call neither hook.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        }

    }

    protected boolean shouldHandleConfigChange() {
        return false;
    }

    protected void onLandscape() {}

    protected void onPortrait() {}

    protected boolean canRotate() {
        return true;
    }

    protected void onPageStart() {
    }

    protected void onPageChange() {}
    protected void onPageReady() {}

    protected void onPageHide() {}

    protected void onPageShow() {}

    protected void onPageLoad() {
    }

    protected void onPageEnd() {}

    protected void onPageExit() {
    }

}
