/*
 * Combines an optional UserInfo with a list of UserHomeInfo entries. invalidate and operateData
 * each visit the user first and then the list in order. The user object may stay null and is
 * guarded in both methods, while only invalidate makes the list non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserHomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserHomeProtocol extends BaseNextUrlProtocol {

    private UserInfo userInfo;
    private List<UserHomeInfo> dataList;

    @Override
    public void invalidate() {
        super.invalidate();

        // userInfo is not created when absent, so getUserInfo can still return null after
        // invalidate.
        if (userInfo != null) {
            userInfo.invalidate();
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (UserHomeInfo instance : dataList) {
            instance.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (userInfo != null) {
            userInfo.operateData();
        }
        // This loop has no null check and relies on dataList being non-null, which invalidate
        // guarantees.
        for (UserHomeInfo instance : dataList) {
            instance.operateData();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<UserHomeInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserHomeInfo> dataList) {
        this.dataList = dataList;
    }
}
