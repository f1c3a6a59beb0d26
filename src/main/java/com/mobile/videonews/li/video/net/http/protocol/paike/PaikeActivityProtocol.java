/*
 * Wraps one optional ActivityInfo. invalidate and operateData each forward to it only when it is
 * present.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;

public class PaikeActivityProtocol extends BaseProtocol {

    private ActivityInfo activityInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // No default object is created, so getActivityInfo may return null even after invalidate,
        // and callers must check for it.
        if (activityInfo != null) {
            activityInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (activityInfo != null) {
            activityInfo.operateData();
        }
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
