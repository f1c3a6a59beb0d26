package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * "Shoot a short video": the short-video recorder, as the app opens it (sign-in and a bound phone
 * first).
 */
class QupaiShortClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    QupaiShortClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.recordShortVideo(activity, "", "", null, null);
    }
}
