/*
 * Content item that adds a live type, defaulting to 1, to ListContInfo; invalidate only defers to
 * the parent and never checks liveType.
 */
package com.mobile.videonews.li.video.net.http.protocol.liveconts;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 继承自ContInfo的扩展类
 */
public class LiveContInfo extends ListContInfo {
    private int liveType = 1; //直播类型

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

}
