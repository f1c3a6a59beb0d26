/*
 * Integer codes for a single file's upload state; the values are not contiguous, and UploadTask
 * compares against STATE_IDLE and STATE_READY.
 */
package com.mobile.videonews.li.video.net.upload2;

/**单个文件上传状态*/
public class UploadState {

	public final static  int STATE_IDLE = 1;

	public final static  int STATE_FAILED = 2;

	public final static  int STATE_DONE = 3;

	public final static  int STATE_CANCELED = 4;

	public final static  int STATE_READY = 12;

	public final static  int STATE_PAUSED = 13;

	public final static  int STATE_UPLOADING = 21;

}
