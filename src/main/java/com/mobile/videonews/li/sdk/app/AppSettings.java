/*
 * Abstract source of per-request network settings; only the User-Agent has a default, built from
 * the client tag and the device's Build values.
 */
package com.mobile.videonews.li.sdk.app;

import android.os.Build;

import java.util.Map;

/**
 * 网络层需要应用提供的配置：每个请求的请求头、客户端标识、服务地址与 User-Agent。
 * 由 BaseApplication.createAdapter() 提供。
 */
public abstract class AppSettings {

    public abstract Map<String, String> getHeaders();

    public abstract String getClientTag();

    public abstract String getBaseUrl();

    /**
     * 客户端标识加系统版本与机型，例如 "tag Android/15 (Pixel)"。
     */
    public String getUserAgent() {
        String clientTag = getClientTag();
        // A null tag drops the prefix together with its trailing space.
        return (clientTag == null ? "" : clientTag + " ") + "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }
}
