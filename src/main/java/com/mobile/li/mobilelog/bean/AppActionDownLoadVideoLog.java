/*
 * App action log whose action type is set to "AppActionNoFlowDownload" on construction. It carries
 * one DownloadVideoActionInfo, which stays null until set.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.appActionInfo.DownloadVideoActionInfo;

/**
 * Offline (no-flow) video download action logs.
 */
public class AppActionDownLoadVideoLog extends AppActionLog {

    private DownloadVideoActionInfo mDownloadVideoActionInfo;

    public AppActionDownLoadVideoLog() {
        setLog_action_type("AppActionNoFlowDownload");
    }

    public DownloadVideoActionInfo getmDownloadVideoActionInfo() {
        return mDownloadVideoActionInfo;
    }

    public void setmDownloadVideoActionInfo(DownloadVideoActionInfo mDownloadVideoActionInfo) {
        this.mDownloadVideoActionInfo = mDownloadVideoActionInfo;
    }
}
