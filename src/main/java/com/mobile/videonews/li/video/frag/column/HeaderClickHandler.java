/*
 * Opens the content detail for the column's head card when it is tapped. The content comes from
 * the fragment's headerInfo at the time of the tap.
 */
package com.mobile.videonews.li.video.frag.column;

import android.view.View;

import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * A tap on the head card opens its detail from the card.
 */
class HeaderClickHandler implements View.OnClickListener {

    private final ColumnFrag fragment;

    HeaderClickHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap before headerInfo is set does nothing.
        if (fragment.headerInfo != null) {
            // The tapped view v goes into the RectBean, so the detail is opened from the card on
            // screen.
            IntentNavigator.openContDetail(fragment.getActivity(), fragment.headerInfo, false, 1, new RectBean(v, 1), 1);
        }
    }
}
