package com.mobile.videonews.li.video.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose scrolling can be switched off for a while.
 */
public class ScrollLinearManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLinearManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
