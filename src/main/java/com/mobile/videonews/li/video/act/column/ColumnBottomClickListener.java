package com.mobile.videonews.li.video.act.column;

import android.view.View;

/**
 * The refresh view's button reloads the list that is shown.
 */
class ColumnBottomClickListener implements View.OnClickListener {

    private final ColumnAty activity;

    ColumnBottomClickListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.columnFrags.get(activity.viewPager.getCurrentItem()).reload();
    }
}
