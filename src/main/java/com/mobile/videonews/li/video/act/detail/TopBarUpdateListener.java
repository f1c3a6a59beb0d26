/*
 * Moves the web topic page's root layout down by a pixel offset on each animation frame. Entering
 * runs it from screenHeight minus targetTop to zero; leaving runs it back.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Moves the page body between the screen's foot and the cover height as the enter (or leave)
 * animation runs.
 */
class TopBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final WebTopicAty activity;
    private final boolean entering;
    private final int screenHeight;
    private final int targetTop;

    TopBarUpdateListener(WebTopicAty activity, boolean entering, int screenHeight, int targetTop) {
        this.activity = activity;
        this.entering = entering;
        this.screenHeight = screenHeight;
        this.targetTop = targetTop;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        float progress = entering ? fraction : 1 - fraction;
        ViewGroup root = activity.getRootLayout();
        // With no root layout, the frame is skipped.
        if (root != null) {
            // With screenHeight 1920 and targetTop 600, entering at fraction 0.25 gives 1320 ×
            // 0.75 = 990 pixels down; at fraction 1 it is 0.
            root.setTranslationY((screenHeight - targetTop) * (1 - progress));
        }
    }
}
