package com.mobile.videonews.li.video.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list scroll listener that also reports when scrolling has settled (onScrollIdle) and when it
 * settled with the last item in view (onLoadMore). Subclasses that override the scroll callbacks
 * call super.
 */
public class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        onScrollIdle();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (lm instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            onLoadMore();
        }
    }

    /** Scrolling stopped. */
    public void onScrollIdle() {
    }

    /** Scrolling stopped with the last item in view. */
    public void onLoadMore() {
    }
}
