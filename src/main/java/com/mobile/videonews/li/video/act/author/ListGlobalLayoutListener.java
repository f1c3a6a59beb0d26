package com.mobile.videonews.li.video.act.author;

import android.view.ViewTreeObserver;

/**
 * Once the grid has laid out the first page, what it shows is logged as seen (one time).
 */
class ListGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AuthorAty activity;

    ListGlobalLayoutListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.reportExposure();
    }
}
