/*
 * Holds a single url string; invalidate() runs the base version and then replaces a null or empty
 * url with "", and operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 拍客地图入口。
 */
public class PaikeMapInfo extends BaseLogProtocol {

    private String url;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
