/*
 * Response model for a channel list plus two optional local channel entries. invalidate must run
 * before operateData: it makes channelList non-null, copies a non-empty categoryList over it, and
 * cascades invalidate to each entry. operateData then stamps each channel with the list size, a
 * 1-based position and the request ID before cascading operateData. The local channel entries may
 * stay null and are skipped when absent.
 */
package com.mobile.videonews.li.video.net.http.protocol.classify;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryListProtocol extends BaseProtocol {

    private List<CategoryInfo> channelList;
    private List<CategoryInfo> categoryList;
    private LocalChannelInfo localChannelInfo;
    private LocalChannelInfo autoLocalChannelInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (channelList == null) {
            channelList = new ArrayList<>();
        }

        // categoryList is read only here, and only when it has items. clear() changes the
        // channelList object itself, so a list handed in through setChannelList is emptied and
        // refilled in place.
        if (categoryList != null && categoryList.size() > 0) {
            channelList.clear();
            channelList.addAll(categoryList);
        }

        for (CategoryInfo info : channelList) {
            info.invalidate();
        }

        if (localChannelInfo != null) {
            localChannelInfo.invalidate();
        }

        if (autoLocalChannelInfo != null) {
            autoLocalChannelInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        int position = 0;
        CategoryInfo categoryInfo;
        // Example: three channels get logCount 3 and logPositions 1, 2 and 3. The pre-increment
        // inside setLogPosition is also what moves the loop forward.
        while (position < channelList.size()) {
            categoryInfo = channelList.get(position);
            categoryInfo.setLogCount(channelList.size());
            categoryInfo.setLogPosition(++position);
            categoryInfo.setReqId(getReqId());
            categoryInfo.operateData();
        }

        if (localChannelInfo != null) {
            localChannelInfo.operateData();
        }
        if (autoLocalChannelInfo != null) {
            autoLocalChannelInfo.operateData();
        }
    }

    public List<CategoryInfo> getCategoryList() {
        return channelList;
    }

    /**
     * Writes channelList, not the categoryList field, and getCategoryList reads channelList too,
     * so both accessor pairs share one list.
     */
    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.channelList = categoryList;
    }

    public List<CategoryInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<CategoryInfo> channelList) {
        this.channelList = channelList;
    }

    public LocalChannelInfo getLocalChannelInfo() {
        return localChannelInfo;
    }

    public void setLocalChannelInfo(LocalChannelInfo localChannelInfo) {
        this.localChannelInfo = localChannelInfo;
    }

    public LocalChannelInfo getAutoLocalChannelInfo() {
        return autoLocalChannelInfo;
    }

    public void setAutoLocalChannelInfo(LocalChannelInfo autoLocalChannelInfo) {
        this.autoLocalChannelInfo = autoLocalChannelInfo;
    }
}
