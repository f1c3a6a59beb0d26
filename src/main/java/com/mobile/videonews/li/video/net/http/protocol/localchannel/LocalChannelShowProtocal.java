/*
 * Paged response holding two LocalChannelInfo lists, hotChannelList and channelList, and two
 * single channels, localChannel and autoLocalChannelInfo. invalidate does the only processing: it
 * substitutes a fresh LocalChannelInfo for either missing single channel and an empty list for
 * either missing list, then validates everything, so after it no getter returns null. operateData
 * adds nothing beyond the superclass step, so no element here gets an operateData call.
 */
package com.mobile.videonews.li.video.net.http.protocol.localchannel;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelShowProtocal extends BaseNextUrlProtocol {

    private List<LocalChannelInfo> hotChannelList;
    private List<LocalChannelInfo> channelList ;
    private LocalChannelInfo localChannel;
    private LocalChannelInfo autoLocalChannelInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing channel is replaced by a default instance, which is then validated like one
        // from the response, so callers cannot tell an absent channel from a present one by
        // checking for null.
        if (localChannel == null) {
            localChannel = new LocalChannelInfo();
        }
        localChannel.invalidate();
        if (autoLocalChannelInfo==null){
            autoLocalChannelInfo = new LocalChannelInfo();
        }
        autoLocalChannelInfo.invalidate();
        if (channelList== null) {
            channelList = new ArrayList<>();
        }
        for (LocalChannelInfo localChannelInfo : channelList) {
            localChannelInfo.invalidate();
        }

        if (hotChannelList == null) {
            hotChannelList = new ArrayList<>();
        }
        for (LocalChannelInfo localChannelInfo : hotChannelList) {
            localChannelInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

    }

    public List<LocalChannelInfo> getHotChannelList() {
        return hotChannelList;
    }

    public void setHotChannelList(List<LocalChannelInfo> hotChannelList) {
        this.hotChannelList = hotChannelList;
    }

    public LocalChannelInfo getLocalChannel() {
        return localChannel;
    }

    public void setLocalChannel(LocalChannelInfo localChannel) {
        this.localChannel = localChannel;
    }

    public LocalChannelInfo getAutoLocalChannelInfo() {
        return autoLocalChannelInfo;
    }

    public void setAutoLocalChannelInfo(LocalChannelInfo autoLocalChannelInfo) {
        this.autoLocalChannelInfo = autoLocalChannelInfo;
    }

    public void setChannelList(List<LocalChannelInfo> channelList) {
        this.channelList = channelList;
    }

    public List<LocalChannelInfo>
    getChannelList() {
        return channelList;
    }
}
