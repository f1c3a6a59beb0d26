package com.mobile.videonews.li.video.act.column;

import android.view.ViewTreeObserver;

/**
 * Before the first frame, the drag layout learns how tall its content is (the screen below the
 * folded head); then the listener leaves.
 */
class LogoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final ColumnAty activity;

    LogoPreDrawListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.logoImage.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.dragTopLayout.setContentHeight(activity.dragTopLayout.getHeight() - activity.dragTopLayout.getCollapseOffset());
        return true;
    }
}
