package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the page has slid in, its web view is set up and the post starts loading.
 */
class WebTopicEnterListener extends AnimatorListenerAdapter {

    private final WebTopicAty activity;

    WebTopicEnterListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) {
            return;
        }
        activity.initWebView();
        activity.requestPostDetail();
    }
}
