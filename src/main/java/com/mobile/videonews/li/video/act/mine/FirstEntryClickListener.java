package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.view.View;

/**
 * The entry page's first entry: the recorder page of the mini recorder SDK, with its own defaults.
 */
class FirstEntryClickListener implements View.OnClickListener {

    private final AliQupaiEntryAty activity;

    FirstEntryClickListener(AliQupaiEntryAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecordActivity.class));
    }
}
