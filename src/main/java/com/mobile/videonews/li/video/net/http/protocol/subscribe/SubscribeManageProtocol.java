/*
 * Holds one page of the subscription-management user list. invalidate swaps a null list for an
 * empty one and invalidates each user. operateData then gives each user its 1-based position, the
 * list size and this response's request id before that user's own processing. It does not
 * null-check the list, so it relies on invalidate having run first.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅管理：用户列表。
 */
public class SubscribeManageProtocol extends BaseNextUrlProtocol {

    private List<UserInfo> userList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (userList == null) {
            userList = new ArrayList<UserInfo>();
        }
        for (UserInfo info : userList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for (int i = 0; i < userList.size(); i++) {
            UserInfo info = userList.get(i);
            info.setLogCount(userList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
