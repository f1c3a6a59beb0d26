package com.mobile.videonews.li.video.frag.noflowvideo;

import com.mobile.videonews.li.video.widget.ActionSheet;

/**
 * The clear dialog: "sure" (item 0) clears the cached no-flow videos; "cancel" only closes it.
 */
class ActionSheetCallback implements ActionSheet.OnActionListener {

    private final NoFlowVideoFrag frag;

    ActionSheetCallback(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onAction(int position) {
        if (position == 0) {
            frag.clearFlowVideo();
        }
    }
}
