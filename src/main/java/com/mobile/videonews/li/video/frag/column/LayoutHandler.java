package com.mobile.videonews.li.video.frag.column;

import android.view.ViewTreeObserver;

/**
 * Once the grid has laid out the first page, what it shows is logged as seen (one time).
 */
class LayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ColumnFrag fragment;

    LayoutHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.exposeItems();
    }
}
