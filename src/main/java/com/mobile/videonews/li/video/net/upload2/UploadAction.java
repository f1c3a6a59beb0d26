/*
 * Holds the string action identifiers used to signal upload events (add, start, pause, finish,
 * delete, error, auto start, percent and state updates) and network changes (Wi-Fi, mobile,
 * offline); the values are plain constants, so senders and receivers must use the same field.
 */
package com.mobile.videonews.li.video.net.upload2;

/**
 * 上传与网络状态的动作常量
 */
public class UploadAction {

	public static final String ACTION_ADD_UPLOAD = "FILE_ADD_ITEM_UP_LOAD";

	public static final String ACTION_START = "FILE_START_ITEM";

	public static final String ACTION_PAUSE = "FILE_PAUSE_ITEM";

	public static final String ACTION_FINISH = "FILE_FINISH_ITEM";

	public static final String ACTION_DELETE = "DELETE_ONE_ITEM";

	public static final String ACTION_ERROR = "FILE_ERROR_ITEM";

	public static final String ACTION_AUTO_START = "FILE_AUTO_START_ITEM";

	public static final String ACTION_UPLOAD_PERCENT = "FILE_UPLAOD_PERCENT_ITEM";

	public static final String ACTION_UPLOAD_STATE = "FILE_UPLAOD_STATE_ITEM";

	/**
	 * The last three actions describe the network type rather than an upload item.
	 */
	public static final String ACTION_NET_WIFI = "NET_CHANGE_WIFI";

	public static final String ACTION_NET_MOBILE = "NET_CHANGE_MOBILE";

	public static final String ACTION_NET_OFFLINE = "NET_CHANGE_OFFLINE";
}
