package com.mobile.videonews.li.video.act.author;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the grid comes to rest, what it shows is logged as seen.
 */
class AuthorScrollListener extends RecyclerView.OnScrollListener {

    private final AuthorAty activity;

    AuthorScrollListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.reportExposure();
        }
    }
}
