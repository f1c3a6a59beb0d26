package com.mobile.videonews.li.video.act.input;

import android.view.View;

import com.mobile.videonews.li.video.widget.CommonDialog;

/**
 * "Confirm" (the first button) drops what was typed and closes the input.
 */
class CancelInputListener implements CommonDialog.OnButtonClickListener {

    private final RichTextLiveRromAty activity;

    CancelInputListener(RichTextLiveRromAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int which) {
        if (which == 0) {
            activity.handleClose(false);
        }
    }
}
