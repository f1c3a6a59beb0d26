/*
 * Before every draw, copies the first and last visible positions from the list's
 * LinearLayoutManager into the fragment's firstVisible and lastVisible.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Before each frame, keeps the range of speeches on screen.
 */
class ListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final MySpeechFrag fragment;

    ListPreDrawListener(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        RecyclerView list = fragment.recyclerView;
        // With no list, or with another kind of layout manager, the stored range keeps its last
        // values.
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
            fragment.firstVisible = manager.findFirstVisibleItemPosition();
            fragment.lastVisible = manager.findLastVisibleItemPosition();
        }
        // Returning true lets the frame draw; false would cancel it.
        return true;
    }
}
