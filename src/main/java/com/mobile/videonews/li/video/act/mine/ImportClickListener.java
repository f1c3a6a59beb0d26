package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * "Upload from the phone": picks a video from the gallery.
 */
class ImportClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    ImportClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPicker();
    }
}
