/*
 * Base callback class whose methods all do nothing, so a subclass overrides only the download
 * events it needs; DownloadTaskListener passes a whole-number percentage to them.
 */
package com.mobile.videonews.li.video.qupai.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class ProgressListener {

    public void onStatusChanged(int mTaskStatus) {

    }

    public void onPending(int taskId, long soFarBytes, long totalBytes, int progress) {

    }

    public void onProgress(int taskId, long soFarBytes, long totalBytes, long speed, int progress) {

    }

    public void onCompleted(int taskId, String path) {

    }

    public void onError(BaseDownloadTask task, Throwable e) {

    }

    public void onPaused(int taskId, long soFarBytes, long totalBytes, int progress) {

    }
}
