package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the body has moved below the cover, the page closes over the video it came from.
 */
class ExitAnimListener extends AnimatorListenerAdapter {

    private final WebTopicAty activity;
    private final int coverHeight;

    ExitAnimListener(WebTopicAty activity, int coverHeight) {
        this.activity = activity;
        this.coverHeight = coverHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setHasResumed(false);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
