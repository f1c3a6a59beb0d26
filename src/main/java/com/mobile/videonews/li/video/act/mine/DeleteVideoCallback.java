/*
 * Runs after the delete request that the delete dialog sends once it has already removed the row
 * from the adapter and the list. Success clears the local copy through the activity and shows a
 * success message.
 */
package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.manager.UploadManager;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

/**
 * The server deleted the video: it leaves this device's upload list too (and its upload stops);
 * an emptied list is asked again.
 */
class DeleteVideoCallback implements DataCallback<BaseProtocol> {

    private final VideoNewsAty activity;
    private final PaikeVideoInfo video;

    DeleteVideoCallback(VideoNewsAty activity, PaikeVideoInfo video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(BaseProtocol protocol) {
        activity.removeLocalVideo(video);
        // The row is already gone, so a size of zero means the last video was just deleted and the
        // list is fetched again.
        if (activity.videoListProtocol.getVideoList().size() == 0) {
            activity.forceReload = true;
            UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activity.activityId, activity);
        }
        activity.showToastRes(R.string.delete_all_success);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // The row removed before the request stays removed; only the message is shown.
        activity.showToast(errorMsg);
    }
}
