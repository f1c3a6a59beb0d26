/*
 * Finishes the web topic page once its exit animation ends, after marking it as not resumed, and
 * closes it with a fade.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mobile.videonews.li.video.R;

/**
 * When the page has slid out, it closes without a second transition.
 */
class WebTopicExitListener extends AnimatorListenerAdapter {

    private final WebTopicAty activity;

    WebTopicExitListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setHasResumed(false);
        activity.finish();
        // This has to be called after finish to take effect for this close.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
