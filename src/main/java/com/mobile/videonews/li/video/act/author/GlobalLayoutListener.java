package com.mobile.videonews.li.video.act.author;

import android.view.ViewTreeObserver;

/**
 * Once the header is laid out with the nickname, keeps where the title block starts: collapsing
 * the header slides it from there to the left edge (titleOffset).
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonalHomePageAty activity;

    GlobalLayoutListener(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.titleStartX = activity.titleContainer.getLeft();
        activity.titleOffset = activity.titleContainer.getLeft();
    }
}
