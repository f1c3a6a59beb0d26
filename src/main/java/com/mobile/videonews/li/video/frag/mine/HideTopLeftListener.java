package com.mobile.videonews.li.video.frag.mine;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps where the finger went down on the list: a comment's menu opens there.
 */
class HideTopLeftListener extends RecyclerView.SimpleOnItemTouchListener {

    private final PersonalHomepageFrag fragment;

    HideTopLeftListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.menuOffsetX = (int) e.getX();
            fragment.menuOffsetY = (int) e.getY();
        }
        return false;
    }
}
