/*
 * Shows the fragment's prepared clear dialog at the bottom of the window, anchored to the tapped
 * view.
 */
package com.mobile.videonews.li.video.frag.noflowvideo;

import android.view.Gravity;
import android.view.View;

/**
 * The footer's clear tip opens the clear dialog.
 */
class ClearClickListener implements View.OnClickListener {

    private final NoFlowVideoFrag frag;

    ClearClickListener(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        // Before the sheet exists, a tap does nothing.
        if (frag.actionSheet != null) {
            frag.actionSheet.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }
}
