/*
 * Holds an author's user info and that author's content list. invalidate makes sure both exist and
 * invalidates their contents. operateData processes the user info, then stamps each content item
 * with count, position and request id before processing it.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorProtocol extends BaseNextUrlProtocol {
    /**
     * userInfo	object	该短视频作者的用户信息
     * contList	object	该作者发布的短视频列表
     */

    private UserInfo userInfo;
    private List<ListContInfo> contList;


    @Override
    public void invalidate() {
        super.invalidate();
        if(userInfo==null){
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if(contList==null){
            contList =new ArrayList<>();
        }
        for(ListContInfo info: contList){
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // userInfo is processed without receiving this protocol's request id; only list items get
        // it. Both fields are used unchecked, so invalidate must run first.
        userInfo.operateData();
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            // Position is i + 1, so an empty list does nothing and a single item logs position 1,
            // count 1.
            info.setLogCount(contList.size());
            info.setLogPosition(i+1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUsesrInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

}
