/*
 * Plays a zoom from a list card into the detail cover. It reads the card's screen rectangle and
 * its content from the intent, and places the cover image exactly over that rectangle. It then
 * scales and moves the image for 300 ms until it fills a full-width 16:9 area. handleIntent must
 * fill the fields and initViews must find picView before initData builds the animation.
 * DetailAnimListener handles the animation's end.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseAppCompatAcy;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 详情缩放动画
 */
public class DetailAnimAty extends BaseAppCompatAcy {

    ListContInfo detailInfo;
    private RectBean rectBean;
    private SimpleDraweeView picView;
    /**
     * Length in milliseconds of the whole zoom, applied to all four animators through the set.
     */
    private int animDuration = 300;
    private int screenWidth, coverHeight;
    private int cardSize;

    @Override
    public void handleIntent(Intent intent) {
        detailInfo = (ListContInfo) intent.getSerializableExtra("ListContInfo");
        rectBean = (RectBean) intent.getSerializableExtra("RectBean");
        cardSize = intent.getIntExtra("CardSize", 0);
        screenWidth = ScreenUtils.getScreenWidth();
        // Height of a 16:9 area at full screen width, truncated: on a 1080 px screen, 1080 * 9.0 /
        // 16 = 607.5 becomes 607.
        coverHeight = (int) ((screenWidth * 9.0) / 16);
    }

    @Override
    public void initContentView() {

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_detail_anim);
        picView = (SimpleDraweeView) findViewById(R.id.iv_activity_detail_anim);
    }

    @Override
    public void initData() {
        ScreenUtils.setupStatusBar(this, findViewById(R.id.lv_detail_anim), false);
        SwipeBackHelper.a(this).b(false);
        // The image starts at the card's size and position, so the zoom begins where the card was
        // shown.
        LayoutUtils.setViewSize(picView, rectBean.getWidth(), rectBean.getHeight());
        ImageUtils.loadImage(picView, detailInfo.getPic());
        picView.setX(rectBean.getX());
        picView.setY(rectBean.getY());
        // Scale factors from card size to target area; a 540 px wide card on a 1080 px screen
        // gives scaleX 2.0. The rectangle needs a non-zero width and height.
        float scaleX = (1.0f * screenWidth) / rectBean.getWidth();
        float scaleY = (1.0f * coverHeight) / rectBean.getHeight();
        ObjectAnimator coverXAnim = ObjectAnimator.ofFloat(picView, "scaleX",
                new float[]{1f, scaleX});
        ObjectAnimator coverYAnim = ObjectAnimator.ofFloat(picView, "scaleY",
                new float[]{1f, scaleY});
        // Scaling uses the view's centre as pivot by default, so this translation centres the
        // unscaled image in the target area, and the scale then makes it cover screenWidth by
        // coverHeight. With x 100, width 540 and screen 1080 it moves from 100 to 270.
        ObjectAnimator coverXTransAnim = ObjectAnimator.ofFloat(picView, "translationX",
                new float[]{rectBean.getX(), (screenWidth - rectBean.getWidth()) / 2});
        ObjectAnimator coverYTransAnim = ObjectAnimator.ofFloat(picView, "translationY",
                new float[]{rectBean.getY(), (coverHeight - rectBean.getHeight()) / 2});
        AnimatorSet coverSet = new AnimatorSet();
        coverSet.setDuration(animDuration);
        coverSet.setInterpolator(new LinearInterpolator());
        coverSet.playTogether(coverXAnim, coverYAnim, coverXTransAnim, coverYTransAnim);
        coverSet.addListener(new DetailAnimListener(this));
        coverSet.start();
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {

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
        // Leaves with a fade instead of reversing the zoom.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
