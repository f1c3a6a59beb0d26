/*
 * Carries one display-time string. invalidate() sets it to "0" when it is null or empty, so
 * getDisplayTime() returns a non-empty value after that call.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class LoadingInfo extends BaseLogProtocol {

    private String displayTime;

    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(displayTime)) {
            this.displayTime = "0";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
    
}
