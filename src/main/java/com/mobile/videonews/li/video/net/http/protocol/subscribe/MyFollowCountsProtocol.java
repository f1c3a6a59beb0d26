/*
 * Holds the number of users the current user follows, kept as the string the server sent.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 我订阅的用户数。
 */
public class MyFollowCountsProtocol extends BaseProtocol {

    private String count;

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing or empty count reads as "0" after invalidate, so callers parsing it as a
        // number do not receive an empty string.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
