package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The title bar's earnings entry: opens the earnings and marks them seen.
 */
class GainViewClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    GainViewClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentNavigator.openEarnings(activity);
        UnReadMsgManager.getInstance().setPaikeCashMark("0");
    }
}
