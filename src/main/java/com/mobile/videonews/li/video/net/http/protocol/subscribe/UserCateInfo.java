/*
 * Holds one user category with its name and the users under it, nested inside
 * FollowContListProtocol's category list. invalidate defaults the name to an empty string and the
 * list to an empty list, then invalidates each user.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户分类及其下的用户。
 */
public class UserCateInfo extends BaseLogProtocol {

    private String cateName;
    private List<UserInfo> userList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(cateName)) {
            cateName = "";
        }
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
        // Users are numbered within this category only, so two categories each start their users
        // at position 1; each user receives the request id the parent set on this category before
        // calling here.
        for (int i = 0; i < userList.size(); i++) {
            UserInfo info = userList.get(i);
            info.setLogCount(userList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
