package com.mobile.videonews.li.video.act.group;

import android.view.ViewTreeObserver;

/**
 * Before the first frame, the drag layout learns how tall its content is (the screen below the
 * folded head); then the listener leaves.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final GroupAty activity;

    PreDrawListener(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.dragTopLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.expandedHeight = activity.imageHeight;
        activity.collapsedHeight = activity.dragTopLayout.getCollapseOffset();
        activity.dragTopLayout.setContentHeight(activity.dragTopLayout.getHeight() - activity.collapsedHeight);
        return true;
    }
}
