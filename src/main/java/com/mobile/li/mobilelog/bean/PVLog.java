/*
 * Page view log typed "PV" on construction, holding one PageInfo that stays null until set.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * Page view log.
 */
public class PVLog extends BaseLog {

    private PageInfo pageInfo;

    public PVLog() {
        setLog_type("PV");
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
