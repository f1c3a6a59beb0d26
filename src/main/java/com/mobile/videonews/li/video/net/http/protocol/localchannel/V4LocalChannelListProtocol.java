/*
 * Holds a paged local-channel response made of one LocalChannelInfo, three lists (UserInfo in
 * hotUserList, ListContInfo in contList, V4HomeInfo in dataList) and one AdLocInfo. invalidate
 * defaults each null list to empty and validates every element, but validates the two single
 * objects only when present. operateData then post-processes everything in the same order. The
 * lists are iterated without null checks in operateData, so invalidate must run first, whereas the
 * two single objects can stay null and are returned as such by their getters.
 */
package com.mobile.videonews.li.video.net.http.protocol.localchannel;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class V4LocalChannelListProtocol extends BaseNextUrlProtocol {

    private LocalChannelInfo localChannelInfo;
    private List<UserInfo> hotUserList;
    private List<ListContInfo> contList;
    private List<V4HomeInfo> dataList;
    /**
     * Optional ad data that is never defaulted, so getAdLocInfo returns null when the response has
     * none.
     */
    private AdLocInfo adLocInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null != localChannelInfo) {
            localChannelInfo.invalidate();
        }
        if (null == hotUserList) {
            hotUserList = new ArrayList<UserInfo>();
        }
        for (UserInfo item : hotUserList) {
            item.invalidate();
        }
        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo item : contList) {
            item.invalidate();
        }

        if (null == dataList) {
            dataList = new ArrayList<V4HomeInfo>();
        }
        for (V4HomeInfo item : dataList) {
            item.invalidate();
        }

        if (null != adLocInfo) {
            adLocInfo.invalidate();
        }
    }

    /**
     * Order is localChannelInfo, hotUserList, contList, dataList, then adLocInfo, the same as
     * invalidate. contList items are processed in place here, with none of the live/playback
     * splitting that LiveContProtocol applies to its contList.
     */
    @Override
    public void operateData() {
        super.operateData();
        if (null != localChannelInfo) {
            localChannelInfo.operateData();
        }
        for (UserInfo item : hotUserList) {
            item.operateData();
        }
        for (ListContInfo item : contList) {
            item.operateData();
        }
        for (V4HomeInfo item : dataList) {
            item.operateData();
        }
        if (null != adLocInfo) {
            adLocInfo.operateData();
        }
    }

    public LocalChannelInfo getLocalChannelInfo() {
        return localChannelInfo;
    }

    public void setLocalChannelInfo(LocalChannelInfo localChannelInfo) {
        this.localChannelInfo = localChannelInfo;
    }

    public List<UserInfo> getHotUserList() {
        return hotUserList;
    }

    public void setHotUserList(List<UserInfo> hotUserList) {
        this.hotUserList = hotUserList;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<V4HomeInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<V4HomeInfo> dataList) {
        this.dataList = dataList;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }
}
