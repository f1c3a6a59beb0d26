/*
 * Aggregates the column home page: the owner's user info, recommended and hot content lists, hot
 * posts and albums. invalidate makes every field non-null and invalidates every element.
 * operateData then processes the user info and walks each list, giving each element the list's
 * size, its own 1-based position and this protocol's request id. Numbering restarts for every
 * list, and albums pass their request id on to their own content lists.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ColumnHomeProtocol extends BaseNextUrlProtocol {
    /**
     * userInfo	object	头像，名字，类型，描述
     * topContList	array	推荐文章
     * hotContList	array	热点文章
     * hotPostList	array	热门帖子
     * albumList	array	合集
     */

    private UserInfo userInfo;
    private List<ListContInfo> topContList;
    private List<ListContInfo> hotContList;

    private List<PostInfo> hotPostList;

    private List<AlbumProtocol> albumList;

    /**
     * Each list absent from the response becomes an empty ArrayList, so operateData can loop over
     * them without null checks; that is why operateData must follow invalidate.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (topContList == null) {
            topContList = new ArrayList<>();
        }
        for (ListContInfo info : topContList) {
            info.invalidate();
        }
        if (hotContList == null) {
            hotContList = new ArrayList<>();
        }
        for (ListContInfo info : hotContList) {
            info.invalidate();
        }
        if(hotPostList==null){
            hotPostList = new ArrayList<>();
        }
        for(PostInfo info:hotPostList){
            info.invalidate();
        }

        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        for (AlbumProtocol info : albumList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        userInfo.operateData();
        // The request id is assigned to userInfo after its operateData has run, whereas list items
        // receive theirs before.
        userInfo.setReqId(getReqId());
        for (int i = 0; i < topContList.size(); i++) {
            ListContInfo info = topContList.get(i);
            info.setLogCount(topContList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }

        // Positions restart per list: with 3 top items and 5 hot items, the first hot item logs
        // position 1, count 5, not position 4.
        for (int i = 0; i < hotContList.size(); i++) {
            ListContInfo info = hotContList.get(i);
            info.setLogCount(hotContList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }

        for (int i = 0; i < hotPostList.size(); i++) {
            PostInfo info = hotPostList.get(i);
            info.setLogCount(hotPostList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }


        // Each album's request id is set before its operateData, which copies that id onto every
        // content item inside the album, so nested items carry this page's request id.
        for (int i = 0; i < albumList.size(); i++) {
            AlbumProtocol info = albumList.get(i);
            info.setLogCount(albumList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<ListContInfo> getTopContList() {
        return topContList;
    }

    public List<ListContInfo> getHotContList() {
        return hotContList;
    }

    public List<PostInfo> getHotPostList() {
        return hotPostList;
    }

    public void setHotPostList(List<PostInfo> hotPostList) {
        this.hotPostList = hotPostList;
    }

    public List<AlbumProtocol> getAlbumList() {
        return albumList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTopContList(List<ListContInfo> topContList) {
        this.topContList = topContList;
    }

    public void setHotContList(List<ListContInfo> hotContList) {
        this.hotContList = hotContList;
    }

    public void setAlbumList(List<AlbumProtocol> albumList) {
        this.albumList = albumList;
    }
}
