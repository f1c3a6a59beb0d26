package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The "uploads wait for Wi-Fi" bar: opens the settings, where uploading on mobile data is allowed.
 */
class GainTipsClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    GainTipsClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.openSettingPage(activity);
    }
}
