/*
 * Response holding one LiveInfo through a getter and setter; it adds no invalidate or operateData
 * steps to BaseProtocol.
 */
package com.mobile.videonews.li.video.net.http.protocol.liveconts;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.LiveInfo;

public class LiveStatusProtocol extends BaseProtocol {
    private LiveInfo liveInfo;

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }
}
