/*
 * Holds a list of ActivityInfo entries on top of BaseNextUrlProtocol. invalidate() runs the base
 * version, swaps a null list for an empty one and invalidates every entry. operateData() then
 * labels each entry for logging. The order matters, since operateData() reads activityList without
 * a null check.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客活动列表。
 */
public class PaikeActivityListProtocol extends BaseNextUrlProtocol {

    private List<ActivityInfo> activityList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (activityList == null) {
            activityList = new ArrayList<ActivityInfo>();
        }
        for (ActivityInfo info : activityList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // logPosition is i + 1, so positions start at 1, and an empty list leaves the loop with
        // nothing to do. Each entry takes this object's request id before its own operateData()
        // runs.
        for (int i = 0; i < activityList.size(); i++) {
            ActivityInfo info = activityList.get(i);
            info.setLogCount(activityList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityInfo> activityList) {
        this.activityList = activityList;
    }
}
