package com.mobile.videonews.li.video.act.detail;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Slides the page body from under the top bar down to below the cover as the page leaves.
 */
class ExitUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final WebTopicAty activity;
    private final int fromTop;
    private final int toTop;

    ExitUpdateListener(WebTopicAty activity, int fromTop, int toTop) {
        this.activity = activity;
        this.fromTop = fromTop;
        this.toTop = toTop;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        ViewGroup root = activity.getRootLayout();
        if (root != null) {
            root.setTranslationY(fromTop + (toTop - fromTop) * fraction);
        }
    }
}
