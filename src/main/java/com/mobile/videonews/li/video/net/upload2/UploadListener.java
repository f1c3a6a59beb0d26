/*
 * Callback contract through which UploadTask reports an entry left in the ready state, task
 * success or failure, and per-file percent with a formatted speed string.
 */
package com.mobile.videonews.li.video.net.upload2;

import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

/**
 * 上传组件的任务事件监听类.
 */
public interface UploadListener {

	void onVideoReady(PaikeVideoInfo mPaikeVideoInfo);

	void onTaskSucceeded(UploadTask task);

	void onTaskFailed(UploadTask task);

	void onUploadProgress(String modalId, String fileId, int percent,String nativePath,String speed);

}
