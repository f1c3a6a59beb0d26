package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.adapter.mine.UploadVideoAdapter;

/**
 * The upload list's rows (UploadVideoAdapter) under the name and calls the older upload screen
 * uses.
 */
public class PaikeVideoAdapter extends UploadVideoAdapter {

    public PaikeVideoAdapter(Context context) {
        super(context);
    }

    /** Whether each row shows the campaign it was sent to (the general list does). */
    public void setHeaderVisible(boolean visible) {
        setShowActivity(visible);
    }

    public void notifyChanged() {
        notifyDataChanged();
    }

    /** The rows' buttons (submit, progress, play, campaign, delete) report to this listener. */
    public void setOnItemListener(BaseRecyclerHolder.ItemEventListener listener) {
        setOnItemEventListener(listener);
    }
}
