package com.mobile.videonews.li.video.act.mine;

import android.view.View;

import com.mobile.videonews.li.video.manager.UploadManager;

/**
 * A tap on the failed page's retry: the list is asked again.
 */
class BottomClickListener implements View.OnClickListener {

    private final VideoNewsAty activity;

    BottomClickListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forceReload = true;
        UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activity.activityId, activity);
    }
}
