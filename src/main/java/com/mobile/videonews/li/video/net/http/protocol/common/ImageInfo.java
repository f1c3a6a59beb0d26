/*
 * Holds one image's id, URL, alt text, width and height, all kept as strings. invalidate()
 * replaces each null or empty field with "", so after it runs every getter returns a non-null
 * string; operateData() only defers to the base class. Width and height are not parsed here, so a
 * caller that needs numbers must convert them itself and handle "".
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 图片。
 */
public class ImageInfo extends BaseLogProtocol {

    private String imageId;
    private String url;
    private String alt;
    private String width;
    private String height;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(imageId)) {
            imageId = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(alt)) {
            alt = "";
        }
        // TextUtils.isEmpty is true for both null and "", so only null values actually change; an
        // empty string is rewritten to itself.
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

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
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
