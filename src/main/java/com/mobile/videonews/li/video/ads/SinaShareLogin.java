package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Weibo login through the social SDK; it maps the auth and profile fields to server login
 * parameters, as QQLoginPlatform and WeixinLogin do for their platforms.
 */
public class SinaShareLogin extends SocialAuthHelper {

    public SinaShareLogin(Activity activity) {
        super(activity, "SINA");
    }

    @Override
    protected Map<String, String> buildLoginParams(Map<String, String> authInfoMap, Map<String, String> infoMap) {
        Map<String, String> params = new HashMap<>();
        // If either map is null, the result is an empty map.
        if (authInfoMap == null || infoMap == null) {
            return params;
        }
        // uid: from the authorization, else from the profile
        if (!TextUtils.isEmpty(authInfoMap.get("uid"))) {
            params.put("uid", authInfoMap.get("uid"));
        } else if (!TextUtils.isEmpty(infoMap.get("uid"))) {
            params.put("uid", infoMap.get("uid"));
        }
        if (!TextUtils.isEmpty(authInfoMap.get("access_token"))) {
            params.put("token", authInfoMap.get("access_token"));
        }
        if (!TextUtils.isEmpty(authInfoMap.get("refresh_token"))) {
            params.put("refreshToken", authInfoMap.get("refresh_token"));
        }
        if (!TextUtils.isEmpty(infoMap.get("screen_name"))) {
            params.put("name", infoMap.get("screen_name"));
        }
        // Gender "m" or "男" gives sex "0", "f" or "女" gives "1", anything else "2".
        String gender = infoMap.get("gender");
        if ("m".equals(gender) || "男".equals(gender)) {
            params.put("sex", "0");
        } else if ("f".equals(gender) || "女".equals(gender)) {
            params.put("sex", "1");
        } else {
            params.put("sex", "2");
        }
        if (!TextUtils.isEmpty(authInfoMap.get("expires_in"))) {
            params.put("expiresin", authInfoMap.get("expires_in"));
        }
        if (!TextUtils.isEmpty(infoMap.get("profile_image_url"))) {
            params.put("pic", infoMap.get("profile_image_url"));
        }
        params.put("userInfoJson", mapToJson(infoMap));
        return params;
    }

    /**
     * Weibo can authorize through its web page, so no installed client is required.
     */
    @Override
    public boolean isAuthAvailable() {
        return true;
    }
}
