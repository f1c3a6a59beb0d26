/*
 * Reads the card from the activity's contentList when tapped. The card maps to whatever entry is
 * third in the list at that moment.
 */
package com.mobile.videonews.li.video.act.classify;

import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The head's second small card (the third hot item) is logged and its detail opens.
 */
class SecondSmallCardClickListener implements View.OnClickListener {

    private final ClassifyListAty activity;

    SecondSmallCardClickListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 2 needs at least three entries, so a null list or one with two or fewer entries
        // ignores the tap.
        if (activity.contentList == null || activity.contentList.size() <= 2) {
            return;
        }
        ListContInfo info = activity.contentList.get(2);
        // Logged in the hot area with rank "3", which is index 2 plus one.
        activity.trackItemClick(info, AreaConstants.CLASSIFY_HOT, "3", "3");
        IntentNavigator.openDetail(activity, info, false);
    }
}
