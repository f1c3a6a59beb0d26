/*
 * Holds a place's display name from the server. invalidate runs the base check, then turns a null
 * or empty showName into "", so getShowName returns non-null afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 地理位置。
 */
public class GeoInfo extends BaseLogProtocol {

    private String showName;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(showName)) {
            showName = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
