/*
 * Holds a list of communities from a response. invalidate guarantees a non-null communityList and
 * invalidates each entry. operateData walks the list without a null check, so invalidate must run
 * first. Unlike the lists in the other protocols, these entries get no request id, count or
 * position.
 */
package com.mobile.videonews.li.video.net.http.protocol.group;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupProtocol extends BaseProtocol {

    private List<CommunityInfo> communityList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == communityList) {
            communityList = new ArrayList<>();
        }
        for (CommunityInfo communityInfo : communityList) {
            communityInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for (CommunityInfo communityInfo : communityList) {
            communityInfo.operateData();
        }
    }

    public List<CommunityInfo> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<CommunityInfo> communityList) {
        this.communityList = communityList;
    }
}
