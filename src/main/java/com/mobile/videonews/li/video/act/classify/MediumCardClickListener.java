/*
 * Reads the card from the activity's contentList when the tap happens. The head's big card
 * therefore always maps to whatever entry is first at that moment.
 */
package com.mobile.videonews.li.video.act.classify;

import android.view.View;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * The head's big card (the first hot item) is logged and its detail opens.
 */
class MediumCardClickListener implements View.OnClickListener {

    private final ClassifyListAty activity;

    MediumCardClickListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty list ignores the tap, since index 0 needs at least one entry.
        if (activity.contentList == null || activity.contentList.size() <= 0) {
            return;
        }
        ListContInfo info = activity.contentList.get(0);
        // Logged in the hot area with rank "1", which is index 0 plus one.
        activity.trackItemClick(info, AreaConstants.CLASSIFY_HOT, "3", "1");
        IntentNavigator.openDetail(activity, info, false);
    }
}
