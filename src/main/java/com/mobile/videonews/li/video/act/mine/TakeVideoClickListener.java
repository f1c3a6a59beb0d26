package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * "Record": opens the recorder page, whose recording comes back to be uploaded.
 */
class TakeVideoClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    TakeVideoClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openRecord();
    }
}
