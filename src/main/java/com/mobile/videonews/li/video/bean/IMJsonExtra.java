/*
 * Wraps a trimmed copy of a user's details and turns itself into JSON through GsonUtil.
 */
package com.mobile.videonews.li.video.bean;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.GsonUtil;

public class IMJsonExtra {
    private UserInfo userInfo = new UserInfo();

    /**
     * Copies only id, nickname, pic and level into a fresh UserInfo, so other fields and later
     * edits to the source are not carried over; a null argument throws NullPointerException.
     */
    public IMJsonExtra(UserInfo userInfo) {
        this.userInfo.setUserId(userInfo.getUserId());
        this.userInfo.setNickname(userInfo.getNickname());
        this.userInfo.setPic(userInfo.getPic());
        this.userInfo.setLevel(userInfo.getLevel());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Unlike the constructor, keeps the given object itself without copying.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getJson() {
        return GsonUtil.toJson(this, new TypeToken<IMJsonExtra>() {
        }.getType());
    }
}
