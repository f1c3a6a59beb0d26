/*
 * Holds a list of LocalChannelInfo entries. invalidate turns a null list into an empty one and
 * validates each entry; operateData then processes each entry without checking for null, so it
 * relies on invalidate having run first. An empty response therefore yields an empty list rather
 * than null.
 */
package com.mobile.videonews.li.video.net.http.protocol.localchannel;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class HotLocalChannelsProtocol extends BaseProtocol {

    private List<LocalChannelInfo> channelList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        for (LocalChannelInfo localChannelInfo : channelList) {
            localChannelInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for (LocalChannelInfo localChannelInfo : channelList) {
            localChannelInfo.operateData();
        }
    }

    public List<LocalChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<LocalChannelInfo> channelList) {
        this.channelList = channelList;
    }
}
