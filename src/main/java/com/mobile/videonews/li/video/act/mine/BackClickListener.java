package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * The title bar's back arrow: leaves the screen as the back key does.
 */
class BackClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    BackClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
