/*
 * Holds a login response: a token and the user's profile. invalidate() turns a null or empty token
 * into "" and makes sure a normalized UserInfo exists. operateData() then forwards to that user
 * object, so both calls cascade into UserInfo's own logic.
 */
package com.mobile.videonews.li.video.net.http.protocol.login;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

/**
 * 登录（注册、绑定、修改资料）的返回：登录凭证与用户信息。
 */
public class LoginProtocol extends BaseProtocol {

    private String token; // 长效登录凭证，请求头 X-Long-Token
    private UserInfo userInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        // A missing user is replaced by an empty one before being invalidated, so getUserInfo()
        // never returns null right after this call.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        if (userInfo != null) {
            userInfo.operateData();
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
