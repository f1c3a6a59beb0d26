/*
 * Updates the cached page list saved under the user's id, then reloads. Every cached entry with
 * the finished video's id is removed, its local path is kept on the activity as the pending cover,
 * and the shortened list is written back. A missing or empty cache skips straight to the reload,
 * which runs on error too.
 */
package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.manager.UploadManager;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

import java.util.List;

/**
 * The server took the finished upload: the video leaves this device's waiting list, its local file
 * stays as the row's picture until the server has one, and the list is asked again (also after an
 * error, to show the video's real state).
 */
class QueryVideoCallback implements DataCallback<PaikeProtocol> {

    private final VideoNewsAty activity;
    private final String videoId;

    QueryVideoCallback(VideoNewsAty activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(PaikeProtocol protocol) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        PaikeVideoListProtocol cache = (PaikeVideoListProtocol) PageCache.load("Paike_PAGE_" + userId,
                PaikeVideoListProtocol.class);
        // With no cache or an empty one, nothing is changed and the pending cover stays as it was.
        if (cache != null && cache.getVideoList().size() != 0) {
            List<PaikeVideoInfo> videos = cache.getVideoList();
            // Walking backwards lets entries be removed without skipping the next one. For [a, b,
            // a] and id a, index 2 goes first, then index 0, whose path is kept last.
            for (int i = videos.size() - 1; i >= 0; i--) {
                if (videos.get(i).getVideoId().equals(videoId)) {
                    activity.pendingCoverPath = videos.get(i).getNativePath();
                    activity.pendingCoverVideoId = videoId;
                    videos.remove(i);
                }
            }
            // A new protocol holding only the list is saved in place of the old cache.
            PaikeVideoListProtocol saved = new PaikeVideoListProtocol();
            saved.setVideoList(videos);
            PageCache.save("Paike_PAGE_" + userId, saved);
        }
        reload();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        activity.showToast(errorMsg);
        reload();
    }

    private void reload() {
        activity.forceReload = true;
        UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activity.activityId, activity);
    }
}
