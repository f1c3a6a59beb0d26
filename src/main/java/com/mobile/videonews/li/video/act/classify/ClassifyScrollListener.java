package com.mobile.videonews.li.video.act.classify;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the list comes to rest, what it shows is logged as seen.
 */
class ClassifyScrollListener extends RecyclerView.OnScrollListener {

    private final ClassifyListAty activity;

    ClassifyScrollListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.trackItemsExposure();
        }
    }
}
