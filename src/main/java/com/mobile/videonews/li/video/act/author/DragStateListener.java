package com.mobile.videonews.li.video.act.author;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * The header's drag state as the page hears it: fully open or collapsed; while it slides, taps on
 * the list's videos are held back.
 */
class DragStateListener extends DragTopLayout.e_2 {

    private final PersonalHomePageAty activity;

    DragStateListener(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void a(DragTopLayout.d_2 state) {
        activity.videoClickLocked = state == DragTopLayout.d_2.SLIDING;
        if (state == DragTopLayout.d_2.EXPANDED) {
            activity.onDragExpand();
        } else if (state == DragTopLayout.d_2.COLLAPSED) {
            activity.onDragCollapse();
        }
    }
}
