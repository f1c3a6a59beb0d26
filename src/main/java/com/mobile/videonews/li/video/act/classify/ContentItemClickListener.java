/*
 * Maps a tap on a row of the content adapter to its ListContInfo. The tap is logged under the
 * content area with the row's rank, and then the detail opens.
 */
package com.mobile.videonews.li.video.act.classify;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.b.a_2;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * A tapped content card is logged and its detail opens.
 */
class ContentItemClickListener implements a_2.OnItemClickListener {

    private final ClassifyListAty activity;

    ContentItemClickListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(a_2 adapter, RecyclerView.ViewHolder holder, int position) {
        // The cast expects every item the content adapter returns to be a ListContInfo.
        ListContInfo info = (ListContInfo) activity.contentAdapter.getItem(position);
        // The logged rank is one-based: a tap at position 0 is recorded as "1", and position 4 as
        // "5".
        activity.trackItemClick(info, AreaConstants.CLASSIFY_CONTENT, "10", String.valueOf(position + 1));
        IntentNavigator.openDetail(activity, info, false);
    }
}
