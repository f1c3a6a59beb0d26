/*
 * Holds a community detail response on top of the next-url base protocol: the community, a user, a
 * top list and a post list. invalidate replaces null fields with empty objects or lists and
 * invalidates their contents. operateData then runs each child's own processing and stamps list
 * posts with the request id, logging count and position. It relies on invalidate having run first.
 */
package com.mobile.videonews.li.video.net.http.protocol.group;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsProtocol extends BaseNextUrlProtocol {

    private CommunityInfo communityInfo;
    private UserInfo userInfo;
    private List<PostInfo> topList;
    private List<PostInfo> postList;

    /**
     * Both lists are normalized separately, so a missing topList or postList becomes an empty list
     * rather than null.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (null == communityInfo) {
            communityInfo = new CommunityInfo();
        }
        communityInfo.invalidate();
        if (null == userInfo) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (null == topList) {
            topList = new ArrayList<>();
        }
        for (PostInfo postInfo : topList) {
            postInfo.invalidate();
        }
        if (null == postList) {
            postList = new ArrayList<>();
        }
        for (PostInfo postInfo : postList) {
            postInfo.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        // communityInfo and userInfo are processed without a request id; only the posts in the two
        // lists receive one.
        communityInfo.operateData();
        userInfo.operateData();
        // Top posts and regular posts are counted separately: two top posts and ten regular posts
        // give top positions 1 to 2 with count 2, and regular positions 1 to 10 with count 10.
        for (int i=0;i<topList.size();i++) {
            PostInfo postInfo = topList.get(i);
            postInfo.setLogCount(topList.size());
            postInfo.setLogPosition(i+1);
            postInfo.setReqId(getReqId());
            postInfo.operateData();
        }
        for (int i=0;i<postList.size();i++) {
            PostInfo postInfo = postList.get(i);
            postInfo.setLogCount(postList.size());
            postInfo.setLogPosition(i+1);
            postInfo.setReqId(getReqId());
            postInfo.operateData();
        }
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<PostInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<PostInfo> topList) {
        this.topList = topList;
    }

    public List<PostInfo> getPostList() {
        return postList;
    }

    public void setPostList(List<PostInfo> postList) {
        this.postList = postList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
