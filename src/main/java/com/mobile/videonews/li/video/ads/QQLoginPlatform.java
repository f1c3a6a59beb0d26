/*
 * Fits SocialAuthHelper's login flow to QQ. It maps the SDK's auth map and profile map into the
 * parameter names of the login request, and it refuses to start when the QQ app is not installed.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class QQLoginPlatform extends SocialAuthHelper {

  public QQLoginPlatform(Activity activity) {
    super(activity, "TENCENT");
  }

  @Override
  protected Map<String, String> buildLoginParams(
      Map<String, String> authInfoMap, Map<String, String> infoMap) {
    Map<String, String> params = new HashMap<>();
    // If either map is null, the result is an empty map, without even the sex or userInfoJson
    // entries.
    if (authInfoMap == null || infoMap == null) {
      return params;
    }
    // openid
    if (!TextUtils.isEmpty(authInfoMap.get("openid"))) {
      params.put("uid", authInfoMap.get("openid"));
    }
    // access token
    if (!TextUtils.isEmpty(authInfoMap.get("access_token"))) {
      params.put("token", authInfoMap.get("access_token"));
    }
    // name
    if (!TextUtils.isEmpty(infoMap.get("screen_name"))) {
      params.put("name", infoMap.get("screen_name"));
    }
    // sex
    if (!TextUtils.isEmpty(infoMap.get("gender"))) {
      // "男" maps to "0", "女" maps to "1", and any other or missing gender maps to "2", so sex is
      // always present when both maps exist.
      if (infoMap.get("gender").equals("男")) {
        params.put("sex", "0");
      } else if (infoMap.get("gender").equals("女")) {
        params.put("sex", "1");
      } else {
        params.put("sex", "2");
      }
    } else {
      params.put("sex", "2");
    }
    // expires_in
    if (!TextUtils.isEmpty(authInfoMap.get("expires_in"))) {
      params.put("expiresin", authInfoMap.get("expires_in"));
    }
    // pic
    if (!TextUtils.isEmpty(infoMap.get("profile_image_url"))) {
      params.put("pic", infoMap.get("profile_image_url"));
    }
    // extra
    params.put("userInfoJson", mapToJson(infoMap));
    return params;
  }

  @Override
  public boolean isAuthAvailable() {
    // Shows a toast and returns false when QQ is not installed.
    if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
      CommonUtils.showToastRes(R.string.no_install_qq);
      return false;
    }
    return true;
  }
}
