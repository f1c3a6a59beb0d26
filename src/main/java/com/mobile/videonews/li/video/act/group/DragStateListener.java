package com.mobile.videonews.li.video.act.group;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * Follows the head while it is dragged: the name and description fade with it, and the lists'
 * pull-to-refresh works only with the head fully open.
 */
class DragStateListener extends DragTopLayout.e_2 {

    private final GroupAty activity;

    DragStateListener(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void a(DragTopLayout.d_2 state) {
        boolean expanded = state == DragTopLayout.d_2.EXPANDED;
        for (int i = 0; i < activity.fragments.size(); i++) {
            activity.fragments.get(i).setPullRefreshEnabled(expanded);
        }
    }

    @Override
    public void a(float ratio) {
        activity.scrollRatio = ratio;
        activity.descText.setAlpha(ratio);
    }
}
