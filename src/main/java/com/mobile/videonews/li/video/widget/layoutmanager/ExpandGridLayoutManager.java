package com.mobile.videonews.li.video.widget.layoutmanager;

import android.content.Context;

import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

/**
 * A grid laid out at its full height inside a scrolling parent: it wraps its height to the content
 * (RecyclerLayoutManager) and never scrolls itself.
 */
public class ExpandGridLayoutManager extends RecyclerLayoutManager {

    public ExpandGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
