package com.mobile.videonews.li.video.frag.column;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When the grid comes to rest, what it shows is logged as seen.
 */
class ScrollHandler extends RecyclerView.OnScrollListener {

    private final ColumnFrag fragment;

    ScrollHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.exposeItems();
        }
    }
}
