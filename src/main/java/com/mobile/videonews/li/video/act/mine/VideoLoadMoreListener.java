package com.mobile.videonews.li.video.act.mine;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.videonews.li.video.manager.UploadManager;

/**
 * Load more: asks the page the last answer pointed to; the queue appends it to the list it holds.
 */
class VideoLoadMoreListener implements OnLoadMoreListener {

    private final VideoNewsAty activity;

    VideoLoadMoreListener(VideoNewsAty activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.forceReload = false;
        UploadManager.getInstance().requestVideoList(activity.nextPageUrl, "1", activity.activityId, activity);
    }
}
