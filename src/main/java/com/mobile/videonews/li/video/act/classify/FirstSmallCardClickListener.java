/*
 * Reads the card from the activity's contentList at tap time, not when the listener is made. The
 * card shown is whatever sits at index 1 when the tap happens.
 */
package com.mobile.videonews.li.video.act.classify;

import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The head's first small card (the second hot item) is logged and its detail opens.
 */
class FirstSmallCardClickListener implements View.OnClickListener {

    private final ClassifyListAty activity;

    FirstSmallCardClickListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 1 needs at least two entries, so a null list or one with zero or one entry makes
        // the tap do nothing.
        if (activity.contentList == null || activity.contentList.size() <= 1) {
            return;
        }
        ListContInfo info = activity.contentList.get(1);
        // Logged in the hot area with rank "2", which is index 1 plus one.
        activity.trackItemClick(info, AreaConstants.CLASSIFY_HOT, "3", "2");
        IntentNavigator.openDetail(activity, info, false);
    }
}
