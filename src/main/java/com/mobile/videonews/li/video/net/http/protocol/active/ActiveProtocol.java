/*
 * Holds one string, homeType. invalidate runs the base pass, then turns null into an empty string,
 * so the getter returns non-null until the setter stores null again. operateData adds nothing to
 * the base.
 */
package com.mobile.videonews.li.video.net.http.protocol.active;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class ActiveProtocol extends BaseProtocol {
    private String homeType;

    @Override
    public void invalidate() {
        super.invalidate();
        if(TextUtils.isEmpty(homeType)){
            homeType = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getHomeType() {
        return homeType;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

}
