package com.mobile.videonews.li.video.act.author;

import android.view.ViewTreeObserver;

/**
 * Before the first frame, the drag layout learns how tall its content is (the screen below the
 * folded head); then the listener leaves.
 */
class DragPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final AuthorAty activity;

    DragPreDrawListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.dragLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.dragLayout.setContentHeight(activity.dragLayout.getHeight() - activity.dragLayout.getCollapseOffset());
        return true;
    }
}
