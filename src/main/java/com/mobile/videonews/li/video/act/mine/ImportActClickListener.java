package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * The campaign column's upload button: picks a video from the gallery for the campaign.
 */
class ImportActClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    ImportActClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPicker();
    }
}
