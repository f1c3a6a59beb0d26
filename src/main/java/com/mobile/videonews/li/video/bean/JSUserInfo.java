/*
 * Snapshot of the signed-in user that is handed to a web page as JSON. The constructor decides
 * login from the user id, copies the profile fields only when logged in, and always stores
 * attends. toJson then serializes the whole object through GsonUtil.
 */
package com.mobile.videonews.li.video.bean;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.GsonUtil;

/**
 * 传给网页的登录用户信息；未登录时各项为空。attends 为用户的关注信息。
 */
public class JSUserInfo {

    private String userId;
    private String nickname;
    private String pic;
    private String level;
    private String mobile;
    private String isLogin;
    private String attends;

    public JSUserInfo(UserInfo userInfo, String attends) {
        this.attends = attends;
        // A user whose id is null or empty counts as logged out. In that case userId, nickname,
        // pic, level and mobile all stay null.
        if (userInfo != null && !android.text.TextUtils.isEmpty(userInfo.getUserId())) {
            this.userId = userInfo.getUserId();
            this.nickname = userInfo.getNickname();
            this.pic = userInfo.getPic();
            this.level = userInfo.getLevel();
            this.mobile = userInfo.getMobile();
            // isLogin is a string flag, "1" or "0", not a boolean, so the page compares it as
            // text.
            this.isLogin = "1";
        } else {
            this.isLogin = "0";
        }
    }

    public String toJson() {
        // The anonymous TypeToken subclass gives GsonUtil the exact type JSUserInfo to serialize,
        // and the result reflects the current field values, including any later set by the
        // setters.
        return GsonUtil.toJson(this, new TypeToken<JSUserInfo>() {
        }.getType());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getAttends() {
        return attends;
    }

    public void setAttends(String attends) {
        this.attends = attends;
    }
}
