package com.mobile.videonews.li.video.act.mine;

import android.view.View;

/**
 * The title bar's back arrow closes the interest page.
 */
class InterestBackClickListener implements View.OnClickListener {

    private final MyInterestAty activity;

    InterestBackClickListener(MyInterestAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed();
    }
}
