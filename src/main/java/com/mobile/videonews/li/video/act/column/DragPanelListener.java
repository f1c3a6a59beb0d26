package com.mobile.videonews.li.video.act.column;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * While the head is dragged, the column's description fades with it.
 */
class DragPanelListener extends DragTopLayout.e_2 {

    private final ColumnAty activity;

    DragPanelListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void a(float ratio) {
        activity.descView.setAlpha(ratio);
    }
}
