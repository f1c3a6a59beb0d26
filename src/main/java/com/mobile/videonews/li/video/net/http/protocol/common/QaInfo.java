/*
 * Carries a title, an id and a url string. invalidate runs the base class, then turns each of the
 * three from null or empty into "". operateData only defers to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class QaInfo extends BaseLogProtocol {
    private String title;
    private String qaId;
    private String url;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(qaId)) {
            qaId = "";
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

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the value as given, null included, until invalidate runs again.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
