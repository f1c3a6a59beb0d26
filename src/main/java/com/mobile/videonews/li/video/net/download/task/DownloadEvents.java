/*
 * String action constants for download item events (add, start, pause, wait, finish, error,
 * auto-start, percent) and for network changes (Wi-Fi, mobile, offline). Senders and receivers
 * must agree on these exact string values, so both sides should use the constants rather than
 * retype the strings.
 */
package com.mobile.videonews.li.video.net.download.task;

public class DownloadEvents {

    public final static String ACTION_FILE_ADD = "FILE_ADD_ITEM";
    public final static String ACTION_FILE_START = "FILE_START_ITEM";
    public final static String ACTION_FILE_PAUSE = "FILE_PAUSE_ITEM";
    public final static String ACTION_FILE_WAIT = "FILE_WAIT_ITEM";
    public final static String ACTION_FILE_FINISH = "FILE_FINISH_ITEM";
    public final static String ACTION_FILE_ERROR = "FILE_ERROR_ITEM";
    public final static String ACTION_FILE_AUTO_START = "FILE_AUTO_START_ITEM";
    public final static String ACTION_FILE_DOWNLOAD_PERCENT = "FILE_DOWNLAOD_PERCENT_ITEM";

    public final static String ACTION_NET_WIFI = "NET_CHANGE_WIFI";
    public final static String ACTION_NET_MOBILE = "NET_CHANGE_MOBILE";
    public final static String ACTION_NET_OFFLINE = "NET_CHANGE_OFFLINE";
}
