/*
 * Defers opening a category until the tab's grow animation ends. The category is fixed when the
 * listener is built, so each animation carries the tab that started it.
 */
package com.mobile.videonews.li.video.act.classify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;

/**
 * When the chosen tab has grown to the screen, its category opens.
 */
class TabAnimatorListener extends AnimatorListenerAdapter {

    private final ClassifyTabAty activity;
    private final CategoryInfo category;

    TabAnimatorListener(ClassifyTabAty activity, CategoryInfo category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An Android Animator that is cancelled also reports its end, so the category opens in
        // that case too.
        activity.openCategory(category);
    }
}
