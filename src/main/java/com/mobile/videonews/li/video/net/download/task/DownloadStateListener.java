/*
 * Callbacks for a download record: added, updated with an action string, progress of one item,
 * deleted by id, and finished.
 */
package com.mobile.videonews.li.video.net.download.task;

import com.mobile.videonews.li.video.db.entity.DownloadVideo;

public interface DownloadStateListener {

    void onRecordAdded(DownloadVideo record);

    void onRecordUpdated(DownloadVideo record, String action);

    void onItemProgress(DownloadProgress progress);

    void onRecordDeleted(String id);

    void onRecordFinished(DownloadVideo record);
}
