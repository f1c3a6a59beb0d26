package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The campaign column's "shoot" button: the short-video recorder for the campaign the screen was
 * opened for.
 */
class QupaiShortActClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    QupaiShortActClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityInfo info = (ActivityInfo) activity.getIntent().getSerializableExtra("activityInfo");
        IntentNavigator.recordShortVideo(activity, "", "", info, null);
    }
}
