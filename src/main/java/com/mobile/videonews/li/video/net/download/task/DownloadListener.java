package com.mobile.videonews.li.video.net.download.task;

import java.io.File;

/**
 * VideoDownloadTask calls onTaskStart() after a finished download and onTaskError() from its catch
 * block.
 */
public interface DownloadListener {

    void onTaskStart(VideoDownloadTask bean);

    void onTaskError(VideoDownloadTask bean);

    // when true, downloads of type "1" pause briefly after each progress report
    boolean isThrottled();

    void onProgress(String id, int progress,long totalSize);

    File[] getTasks();
}
