/*
 * Wraps a single FreeFlowInfo from the response; invalidate and operateData only defer to the base
 * protocol, so nothing here fills a null freeFlowInfo and callers of getFreeFlowInfo must check
 * for null.
 */
package com.mobile.videonews.li.video.net.http.protocol.freeflow;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.FreeFlowInfo;

public class FreeFlowProtocol extends BaseProtocol {
    private FreeFlowInfo freeFlowInfo;

    public FreeFlowInfo getFreeFlowInfo() {
        return freeFlowInfo;
    }

    public void setFreeFlowInfo(FreeFlowInfo freeFlowInfo) {
        this.freeFlowInfo = freeFlowInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();

    }

    @Override
    public void operateData() {
        super.operateData();

    }
}
