/*
 * Handles the server's reply to creating a video from a local file. A manuscript has its matching
 * file entry found or created, filled with the local path, the upload state and the upload target,
 * and saved through the activity before the form opens for a result. Any other source type only
 * records the path and state. Both branches then set the activity's reload flag and ask for the
 * first page of the list again.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.manager.UploadManager;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;

/**
 * The server made the new video: a manuscript (source type "0") keeps the local file as its new
 * part and opens its form; any other video waits on this device with the given upload state. Then
 * the list is asked again, which queues the upload.
 */
class CreateVideoCallback implements DataCallback<PaikeProtocol> {

    private final VideoNewsAty activity;
    private final int status;
    private final String path;

    CreateVideoCallback(VideoNewsAty activity, int status, String path) {
        this.activity = activity;
        this.status = status;
        this.path = path;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(PaikeProtocol protocol) {
        PaikeVideoInfo video = protocol.getPaikeVideo();
        if ("0".equals(video.getSourceType())) {
            VideoFile file = null;
            // The loop does not break, so if several entries share the file id, the last one wins.
            for (VideoFile f : video.getVideoFiles()) {
                if (f.getId().equals(video.getVideoFileId())) {
                    file = f;
                }
            }
            // When no entry matches, a new one with that id is added, so the saved video always
            // holds the file being uploaded.
            if (file == null) {
                file = new VideoFile();
                file.setId(video.getVideoFileId());
                video.getVideoFiles().add(file);
            }
            file.setState(status);
            file.setNativePath(path);
            // The bucket and endpoint are copied from the video onto the file, so the file carries
            // its own upload target.
            file.setBucket(video.getBucket());
            file.setUploadEndPoint(video.getUploadEndPoint());
            // The file is saved before the form opens, so the local state exists even if the form
            // is left without saving.
            activity.saveVideoFile(video, file);
            Intent intent = new Intent(activity, PaikeAddManuscriptAty.class);
            intent.putExtra("paikeVideoInfo", video);
            intent.putExtra("mReqId", activity.reqId);
            intent.putExtra("mPvId", activity.pvId);
            intent.putExtra("createTag", "createTag");
            activity.startActivityForResult(intent, VideoNewsAty.REQUEST_MANUSCRIPT);
        } else {
            activity.savePaikeState(video, path, status);
        }
        activity.forceReload = true;
        UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activity.activityId, activity);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // An error only shows the message; nothing is saved and the list is not asked for again.
        activity.showToast(errorMsg);
    }
}
