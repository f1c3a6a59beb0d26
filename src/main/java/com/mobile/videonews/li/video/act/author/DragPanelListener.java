package com.mobile.videonews.li.video.act.author;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * While the head is dragged, the author's name fades with it; the pull-to-refresh works only
 * with the head fully open.
 */
class DragPanelListener extends DragTopLayout.e_2 {

    private final AuthorAty activity;

    DragPanelListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void a(DragTopLayout.d_2 state) {
        activity.refreshLayout.setEnablePullToRefresh(state == DragTopLayout.d_2.EXPANDED);
    }

    @Override
    public void a(float ratio) {
        activity.nicknameView.setAlpha(ratio);
    }
}
