/*
 * App action log typed "AppActionNetWork" by its constructor. It carries the network monitor data
 * and a PageInfo; both stay null until set.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.appActionInfo.NetworkMonitorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * Network monitor action logs, written by LogBuilder under "aai".
 */
public class AppActionNetworkLog extends AppActionLog {

    /**
     * The data that LogBuilder writes under "aai".
     */
    private NetworkMonitorActionInfo networkMonitorActionInfo;

    private PageInfo pageInfo;

    public AppActionNetworkLog() {
        setLog_action_type("AppActionNetWork");
    }

    public NetworkMonitorActionInfo getNetworkMonitorActionInfo() {
        return networkMonitorActionInfo;
    }

    public void setNetworkMonitorActionInfo(NetworkMonitorActionInfo networkMonitorActionInfo) {
        this.networkMonitorActionInfo = networkMonitorActionInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
