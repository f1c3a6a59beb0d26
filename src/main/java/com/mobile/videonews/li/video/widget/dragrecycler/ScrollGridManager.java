package com.mobile.videonews.li.video.widget.dragrecycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose vertical scrolling can be switched off, e.g. while an item is dragged sideways.
 */
public class ScrollGridManager extends GridLayoutManager {

    private boolean verticalScrollEnabled = true;

    public ScrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setVerticalScrollEnabled(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
