/*
 * Paged response made of one LocalChannelInfo plus three lists: hotNodeList of UserInfo,
 * hotActivityList of ActivityInfo and dataList of UserHomeInfo. invalidate gives each null list an
 * empty one and validates every element, while localChannelInfo is validated only if present and
 * never defaulted. operateData repeats the pass for post-processing. The three lists are walked
 * there without null checks, so invalidate must come first; localChannelInfo keeps its own null
 * check in both passes and may stay null.
 */
package com.mobile.videonews.li.video.net.http.protocol.localchannel;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelListProtocol extends BaseNextUrlProtocol {

    private LocalChannelInfo localChannelInfo;
    private List<ActivityInfo> hotActivityList;

    private List<UserInfo> hotNodeList;

    private List<UserHomeInfo> dataList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null != localChannelInfo) {
            localChannelInfo.invalidate();
        }
        // Each list is defaulted just before its loop, so neither this loop nor the later
        // operateData loop meets null; a list set to null after invalidate would throw in
        // operateData.
        if (null == hotNodeList) {
            hotNodeList = new ArrayList<UserInfo>();
        }
        for (UserInfo item : hotNodeList) {
            item.invalidate();
        }
        if (null == hotActivityList) {
            hotActivityList = new ArrayList<ActivityInfo>();
        }
        for (ActivityInfo item : hotActivityList) {
            item.invalidate();
        }

        if (null == dataList) {
            dataList = new ArrayList<UserHomeInfo>();
        }
        for (UserHomeInfo item : dataList) {
            item.invalidate();
        }
    }

    /**
     * Processes localChannelInfo first, then hotNodeList, hotActivityList and dataList, the same
     * order as invalidate; elements are handled in list order.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (null != localChannelInfo) {
            localChannelInfo.operateData();
        }
        for (UserInfo item : hotNodeList) {
            item.operateData();
        }
        for (ActivityInfo item : hotActivityList) {
            item.operateData();
        }
        for (UserHomeInfo item : dataList) {
            item.operateData();
        }
    }

    public LocalChannelInfo getLocalChannelInfo() {
        return localChannelInfo;
    }

    public void setLocalChannelInfo(LocalChannelInfo localChannelInfo) {
        this.localChannelInfo = localChannelInfo;
    }

    public List<UserInfo> getHotNodeList() {
        return hotNodeList;
    }

    public void setHotNodeList(List<UserInfo> hotNodeList) {
        this.hotNodeList = hotNodeList;
    }

    public List<ActivityInfo> getHotActivityList() {
        return hotActivityList;
    }

    public void setHotActivityList(List<ActivityInfo> hotActivityList) {
        this.hotActivityList = hotActivityList;
    }

    public List<UserHomeInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserHomeInfo> dataList) {
        this.dataList = dataList;
    }
}
