/*
 * Adds a next-page URL to BaseProtocol. invalidate runs the parent's normalization first, then
 * turns a missing nextUrl into an empty string.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

public class BaseNextUrlProtocol extends BaseProtocol {

    private String nextUrl;


    @Override
    public void operateData() {
        super.operateData();

    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = "";
        }

    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
