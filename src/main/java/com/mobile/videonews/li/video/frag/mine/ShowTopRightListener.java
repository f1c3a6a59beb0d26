package com.mobile.videonews.li.video.frag.mine;

import android.view.ViewTreeObserver;

/**
 * Before each frame the list is drawn in, the inline player is moved along with its row.
 */
class ShowTopRightListener implements ViewTreeObserver.OnPreDrawListener {

    private final PersonalHomepageFrag fragment;

    ShowTopRightListener(PersonalHomepageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        fragment.reportPlayPosition();
        return true;
    }
}
