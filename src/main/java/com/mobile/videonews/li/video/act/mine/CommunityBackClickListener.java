package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * The title bar's back arrow closes the community page.
 */
class CommunityBackClickListener implements View.OnClickListener {

    private final CommunityAty activity;

    CommunityBackClickListener(CommunityAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed();
    }
}
