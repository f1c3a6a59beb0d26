package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * The campaign column without tips (campaign ended or not described): a tap picks a video from
 * the gallery as the other upload buttons do.
 */
class NoTipsClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    NoTipsClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPicker();
    }
}
