// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served; its service addresses and keys
// live in its native library): the validation request as JSON text, {"api":..,"version":..,"appPackage":..,
// "accessCode","deviceType","osType","csrf","vendorKey"}, which the app's server checks with the carrier.
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.VaildRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUtils {

    private RequestUtils() {
    }

    /** The name and version of the validation call. */
    public static JSONObject getApiReqInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("api", "validateAccessCode");
            info.put("version", "1.0");
        } catch (JSONException e) {
            // keys are constant
        }
        return info;
    }

    public static String buildRequest(Context context, JSONObject apiReqInfo, VaildRequest request) throws JSONException {
        JSONObject out = new JSONObject(apiReqInfo == null ? "{}" : apiReqInfo.toString());
        out.put("appPackage", context == null ? "" : context.getPackageName());
        out.put("accessCode", request.getAccessCode());
        out.put("deviceType", request.getDeviceType());
        out.put("osType", request.getOsType());
        out.put("csrf", request.getCsrf());
        out.put("vendorKey", request.getVendorKey());
        return out.toString();
    }
}
