/*
 * Runs the upload of one PaikeVideoInfo through the UploadManager singleton and reports back to an
 * UploadListener. doWork uploads either the first idle pending sub-file (source type "0") or the
 * whole entry. An item already in the ready state is only reported through onVideoReady. Otherwise
 * the task claims the manager's callback and adds the file. The inner uploadCallback turns manager
 * events into listener calls, and on success it notifies the server and clears the manager's queue
 * so the next task can add its file. Pause and resume act on the shared manager, and resume
 * re-adds a file left in the ready state.
 */
package com.mobile.videonews.li.video.net.upload2;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.net.download.BaseTask;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;

public class UploadTask extends BaseTask {

    /**
     * 上传的实体
     */
    private PaikeVideoInfo videoInfo;
    /**
     * 上传的子视频
     */
    private VideoFile currentFile;
    /**
     * 进度
     */
    int progress;

    /**
     * Set from currentFile on progress events and sent with uploadComplete; it stays "" for other
     * source types, because currentFile is then never assigned.
     */
    String fileId = "";

    /**
     * 任务监听器
     */
    private UploadListener listener;

    public UploadTask(PaikeVideoInfo modal, UploadListener listener) {
        super();

        this.videoInfo = modal;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        Logger.e("jktag==UploadvideoTask==task==run==", "modal==getVideoId==" + videoInfo.getVideoId());
        // For source type "0", one sub-file is handled per run: the first with status "0" and idle
        // state, after which the loop stops.
        if (videoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                VideoFile file = videoInfo.getVideoFiles().get(i);
                if (file.getStatus().equals("0") && file.getState() == UploadState.STATE_IDLE) {
                    currentFile = file;
                    currentFile.invalidate();
                    // A file in the ready state is marked and reported instead of uploaded;
                    // resume() adds it later.
                    if (currentFile.getOnlyState() == UploadState.STATE_READY) {
                        currentFile.setState(UploadState.STATE_READY);
                        listener.onVideoReady(videoInfo);
                        return;
                    }
                    // The callback is set before the add so events from the new upload reach this
                    // task rather than a previous one.
                    UploadManager.getInstance().setListener(uploadCallback);
                    // If the manager still lists a file, this add returns false and queues
                    // nothing, and this task then receives no events.
                    UploadManager.getInstance().addUploadFile(file.getNativePath(), file.getFilePath(), file.getBucket(), file.getUploadEndPoint());
                    break;
                }
            }
        } else {
            // Other source types upload the entry itself, using the same ready-or-upload choice as
            // the sub-file branch.
            if (videoInfo.getOnlyState() == UploadState.STATE_READY) {
                videoInfo.setState(UploadState.STATE_READY);
                listener.onVideoReady(videoInfo);
            } else {
                UploadManager.getInstance().setListener(uploadCallback);
                UploadManager.getInstance().addUploadFile(videoInfo.getNativePath(),videoInfo.getFilePath(), videoInfo.getBucket(), videoInfo.getUploadEndPoint());
            }
        }

    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 取消上传并清空上传队列
     */
    public void cancelAndClearQueue() {
        // Unlike cancel(), this also empties the manager's queue, freeing the one-file slot for
        // the next task.
        super.cancel();
        UploadManager.getInstance().clearUploadFiles();
    }

    /**
     * 暂停上传
     */
    public void pause() {
        // Acts on the shared client whatever file it is currently uploading.
        UploadManager.getInstance().pauseUpload();
    }

    /**
     * 恢复上传；处于就绪状态时重新添加上传文件
     */
    public void resume() {
        // For source type "0", currentFile is assigned only in doWork, so resume must follow it. A
        // ready file is re-added and its own state reset to 0; otherwise the paused client is
        // resumed.
        if (videoInfo.getSourceType().equals("0")) {
            if (currentFile.getOnlyState() == UploadState.STATE_READY) {
                UploadManager.getInstance().setListener(uploadCallback);
                UploadManager.getInstance().addUploadFile(currentFile.getNativePath(), currentFile.getFilePath(), currentFile.getBucket(), currentFile.getUploadEndPoint());
                currentFile.setOnlyState(0);
            } else {
                UploadManager.getInstance().resumeUpload();
            }

        } else {
            if (videoInfo.getOnlyState() == UploadState.STATE_READY) {
                UploadManager.getInstance().setListener(uploadCallback);
                UploadManager.getInstance().addUploadFile(videoInfo.getNativePath(),videoInfo.getFilePath(),videoInfo.getBucket(),videoInfo.getUploadEndPoint());
                videoInfo.setOnlyState(0);
            } else {
                UploadManager.getInstance().resumeUpload();
            }
        }

    }

    public PaikeVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoFile getCurrentFile() {
        return currentFile;
    }

    UploadManager.UploadCallback uploadCallback = new UploadManager.UploadCallback() {

        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            Logger.e("jktagUPTask==", "Task==onUploadSucceed==" + info.getFilePath());
            // The server is told of completion using the fileId captured on the last progress
            // event, before the listener is told; the queue is cleared afterwards so the manager
            // accepts the next file.
            ApiRequests.uploadComplete(videoInfo.getVideoId(), fileId, null);

            listener.onTaskSucceeded(UploadTask.this);
            UploadManager.getInstance().clearUploadFiles();
        }

        @Override
        public void onUploadStarted(UploadFileInfo info) {
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            Logger.e("jktagUPTask==", "onUploadFailed==" + info.getFilePath() + "==code==" + code + "==message==" + message);

            // Only the listener is told; no server call and no queue clearing happen on failure.
            listener.onTaskFailed(UploadTask.this);
        }

        @Override
        public void onProgress(String speed, long uploadedBytes, int percent) {
            String modalId = videoInfo.getVideoId();
            Logger.e("jktagUPTask==", "onUploadProgress==percent==" + percent + "==speed==" + speed);

            // The percent is kept so retry events can re-report it.
            progress = percent;
            if (currentFile != null) {
                fileId = currentFile.getId();
            }

            listener.onUploadProgress(modalId, fileId, percent,videoInfo.getNativePath(),speed);
        }

        @Override
        public void onTokenExpired() {
            Logger.e("jktagUPTask===", "onUploadTokenExpired");
        }

        @Override
        public void onUploadRetry(String code, String message) {
            Logger.e("jktagUPTask==onUploadRetry", "code==" + code);
            Logger.e("jktagUPTask==onUploadRetry", "message==" + message);

            // During a retry the last known percent is re-reported with a zero speed string.
            listener.onUploadProgress(videoInfo.getVideoId(), fileId, progress,videoInfo.getNativePath(),"0KB/s");
        }

        @Override
        public void onRetryResume() {
            Logger.e("jktagUPTask==onUploadRetryResume", "onUploadRetryResume");

        }
    };

    @Override
    public String toString() {

        return videoInfo.toString();
    }
}
