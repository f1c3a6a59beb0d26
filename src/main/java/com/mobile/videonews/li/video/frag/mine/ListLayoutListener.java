package com.mobile.videonews.li.video.frag.mine;

import android.view.ViewTreeObserver;

/**
 * Once the new rows are laid out, the ones in view are reported as seen.
 */
class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final PersonalHomepageFrag fragment;

    ListLayoutListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.reportExposure();
    }
}
