package com.mobile.videonews.li.video.frag.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Re-reports the playing row's position on every scroll of the list, so the player follows it.
 */
public class PlayScrollListener extends RecyclerView.OnScrollListener {

    private final BasePlayViewPagerFragment fragment;

    public PlayScrollListener(BasePlayViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.reportPlayPosition();
    }
}
