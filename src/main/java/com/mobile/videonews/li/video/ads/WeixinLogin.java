/*
 * Sign-in helper for the WEIXIN platform, built on SocialAuthHelper. It checks that the client app
 * is installed, and turns the two maps returned by the sharing SDK into the parameter map used for
 * login.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WeixinLogin extends SocialAuthHelper {

    /**
     * Registers with the base helper under the platform name "WEIXIN".
     */
    public WeixinLogin(Activity act) {
        super(act, "WEIXIN");
    }

    /**
     * If either map is null, the result is empty. For uid, token, tokenSecret and refreshToken, a
     * non-empty value in info wins over userInfo. name, sex, pic and userInfoJson come only from
     * userInfo, and expiresin only from info.
     */
    @Override
    protected Map<String, String> buildLoginParams(Map<String, String> info, Map<String, String> userInfo) {
        Map<String, String> params = new HashMap<>();
        if (info != null && userInfo != null) {
            if (!TextUtils.isEmpty(info.get("unionid"))) {
                params.put("uid", info.get("unionid"));
            } else if (!TextUtils.isEmpty(userInfo.get("unionid"))) {
                params.put("uid", userInfo.get("unionid"));
            }
            if (!TextUtils.isEmpty(info.get("access_token"))) {
                params.put("token", info.get("access_token"));
            } else if (!TextUtils.isEmpty(userInfo.get("access_token"))) {
                params.put("token", userInfo.get("access_token"));
            }
            if (!TextUtils.isEmpty(userInfo.get("screen_name"))) {
                params.put("name", userInfo.get("screen_name"));
            }

            // gender "1" maps to sex "0", "2" maps to "1", and any other or missing value maps to
            // "2".
            if (!TextUtils.isEmpty(userInfo.get("gender"))) {
                if (userInfo.get("gender").equals("1")) {
                    params.put("sex", "0");
                } else if (userInfo.get("gender").equals("2")) {
                    params.put("sex", "1");
                } else {
                    params.put("sex", "2");
                }
            } else {
                params.put("sex", "2");
            }

            if (!TextUtils.isEmpty(info.get("openid"))) {
                params.put("tokenSecret", info.get("openid"));
            } else if (!TextUtils.isEmpty(userInfo.get("openid"))) {
                params.put("tokenSecret", userInfo.get("openid"));
            }
            if (!TextUtils.isEmpty(info.get("refresh_token"))) {
                params.put("refreshToken", info.get("refresh_token"));
            } else if (!TextUtils.isEmpty(userInfo.get("refresh_token"))) {
                params.put("refreshToken", userInfo.get("refresh_token"));
            }
            if (!TextUtils.isEmpty(info.get("expires_in"))) {
                params.put("expiresin", info.get("expires_in"));
            }

            if (!TextUtils.isEmpty(userInfo.get("profile_image_url"))) {
                params.put("pic", userInfo.get("profile_image_url"));
            }

            // The whole userInfo map is also sent as JSON, through the inherited mapToJson.
            params.put("userInfoJson", mapToJson(userInfo));
        }
        return params;
    }

    @Override
    public boolean isAuthAvailable() {
        // Shows a toast and refuses when the WEIXIN client is not installed.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            CommonUtils.showToastRes(R.string.no_install_weixin);
            return false;
        }
        return true;
    }

}
