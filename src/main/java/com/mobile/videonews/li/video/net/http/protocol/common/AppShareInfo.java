/*
 * Holds the title, summary, image and link of one share as they come from the server. After
 * invalidate has run, each getter returns a string, even where the server sent nothing.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 分享内容（标题、摘要、图标、链接）。
 */
public class AppShareInfo extends BaseLogProtocol {

    private String title;
    private String summary;
    private String logo;
    private String url;

    /**
     * The base class's invalidate runs first. Afterwards, any null field reads as "", and any
     * non-empty value is kept as it came.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
