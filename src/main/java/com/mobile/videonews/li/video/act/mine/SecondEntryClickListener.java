package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The entry page's second entry: the short-video recorder, as the app opens it for a user video
 * (sign-in and a bound phone first).
 */
class SecondEntryClickListener implements View.OnClickListener {

    private final AliQupaiEntryAty activity;

    SecondEntryClickListener(AliQupaiEntryAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.recordShortVideo(activity, "", "", null, null);
    }
}
