package com.mobile.videonews.li.video.act.column;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.ShareActionHandler;

/**
 * A column share that went out is confirmed to the user.
 */
class ShareListener implements ShareActionHandler.ShareListener {

    private final ColumnAty activity;

    ShareListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void onShareDone() {
        activity.showToastRes(R.string.share_success);
    }

    @Override
    public void onShareAction(int actionType) {
    }
}
