package com.mobile.videonews.li.video.act.classify;

import android.view.View;

/**
 * The refresh view's button loads the first page again.
 */
class ClassifyNetTipClickListener implements View.OnClickListener {

    private final ClassifyListAty activity;

    ClassifyNetTipClickListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needsRefresh = true;
        activity.loadFirstPage();
    }
}
