package com.mobile.videonews.li.video.act.author;

import android.view.View;

/**
 * The refresh view's button loads the first page again.
 */
class BottomClickListener implements View.OnClickListener {

    private final AuthorAty activity;

    BottomClickListener(AuthorAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshData();
    }
}
