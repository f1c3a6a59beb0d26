package com.mobile.videonews.li.video.act.detail;

import android.view.View;

import com.mobile.videonews.li.video.util.AnimationDrawableHelper;

/**
 * The detail page's one-shot frame animation (e.g. the like) is hidden when its last frame is over.
 */
public class AnimFrameListener implements AnimationDrawableHelper.AnimationFinishListener {

    private final BaseVideoDetailAcy activity;

    public AnimFrameListener(BaseVideoDetailAcy activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.tempImageView != null) {
            activity.tempImageView.setVisibility(View.GONE);
        }
    }
}
