package com.mobile.videonews.li.video.act.tag;

import com.mobile.videonews.li.video.widget.ShareActionHandler;

/**
 * A tag share that went out is confirmed to the user.
 */
class TagShareListener implements ShareActionHandler.ShareListener {

    private final TagPageAty activity;

    TagShareListener(TagPageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onShareDone() {
        activity.showToastRes(com.mobile.videonews.li.video.R.string.share_success);
    }

    @Override
    public void onShareAction(int actionType) {
    }
}
