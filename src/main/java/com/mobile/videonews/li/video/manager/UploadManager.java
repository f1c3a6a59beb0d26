package com.mobile.videonews.li.video.manager;

import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.net.callback.paike.VideoListCallback;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

/**
 * The older upload screen's upload manager: the user-video list and upload queue of
 * UploadVideoCache (which UpLoadService works through) and the uploader of net.upload2, under the
 * older names and callbacks.
 */
public class UploadManager {

    /** The older upload callbacks; each is one of the queue's VideoListListener events. */
    public interface UploadListener {
        void onUpdateProgress(String videoId, String videoPath, int progress, String netspeed);

        void onStartItem(String videoId, String videoPath);

        void onErrorItem(String videoId, String videoPath);

        void onFinishItem(String videoId, String videoPath);

        /** The list as the queue now holds it (a video's state changed). */
        void onCacheLoaded(PaikeVideoListProtocol data);

        void onNetChanged(String msg);
    }

    private static UploadManager instance;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void setListener(final UploadListener listener) {
        UploadVideoCache.getInstance().setListener(new UploadVideoCache.VideoListListener() {
            @Override
            public void onVideoListLoaded(PaikeVideoListProtocol listInfo) {
                listener.onCacheLoaded(listInfo);
            }

            @Override
            public void onProgressUpdate(String modalId, String fileId, int percent, String nativePath, String speed) {
                listener.onUpdateProgress(modalId, nativePath, percent, speed);
            }

            @Override
            public void onVideoStateChanged(String modalId, String state) {
                listener.onFinishItem(modalId, state);
            }

            @Override
            public void onVideoUpdated(String modalId, String fileId) {
                listener.onStartItem(modalId, fileId);
            }

            @Override
            public void onVideoAdded(String modalId, String fileId) {
                listener.onErrorItem(modalId, fileId);
            }

            @Override
            public void onVideoError(String modalId) {
                listener.onNetChanged(modalId);
            }
        });
    }

    /**
     * Asks the server for the user's videos (isClean "1" clears the server's upload marks) and
     * merges them with the videos waiting on this device; the queue then holds that list.
     */
    public void requestVideoList(String url, String isClean, String activityId, final VideoListCallback callback) {
        UploadVideoCache.getInstance().fetchVideoList(url, isClean, activityId, new UploadVideoCache.FetchCallback() {
            @Override
            public void onSuccess(PaikeVideoListProtocol result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /** Queues an unfinished video for upload. */
    public void uploadVideo(PaikeVideoInfo video) {
        UploadVideoCache.getInstance().tryAddUpload(video);
    }

    /** Drops the upload that is running (its video was deleted). */
    public void cancelUpload() {
        UploadVideoCache.deleteUploadingItem();
    }

    public void pause() {
        com.mobile.videonews.li.video.net.upload2.UploadManager.getInstance().pauseUpload();
    }

    public void resume() {
        com.mobile.videonews.li.video.net.upload2.UploadManager.getInstance().resumeUpload();
    }
}
