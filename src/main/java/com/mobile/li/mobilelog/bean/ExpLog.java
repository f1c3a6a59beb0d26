/*
 * Exposure log typed "Exp" by its constructor. It holds the page and a list of item groups; both
 * stay null until set.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

import java.util.List;

/**
 * Exposure log: the page and the groups of items shown on it.
 */
public class ExpLog extends BaseLog {

    private PageInfo pageInfo;

    /**
     * The caller's list is kept by reference, so later changes to it show up in this log.
     */
    private List<ExpItemsInfo> expItemsInfo;

    public ExpLog() {
        setLog_type("Exp");
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ExpItemsInfo> getExpItemsInfo() {
        return expItemsInfo;
    }

    public void setExpItemsInfo(List<ExpItemsInfo> expItemsInfo) {
        this.expItemsInfo = expItemsInfo;
    }
}
