/*
 * Holds an image's url, width and height, all as strings. invalidate() runs the base version and
 * replaces each null or empty value with "", so the getters return "" rather than null. Width and
 * height are never parsed into numbers here, so callers that need numbers must handle "".
 * operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.message;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 消息里的图片。
 */
public class ImgInfo extends BaseLogProtocol {

    private String url;
    private String width;
    private String height;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(width)) {
            width = "";
        }
        if (TextUtils.isEmpty(height)) {
            height = "";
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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
