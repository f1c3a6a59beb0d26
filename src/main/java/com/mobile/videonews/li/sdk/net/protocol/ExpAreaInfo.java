/*
 * Pairs an area id with its experiment info; BaseLogProtocol.getExpInfo matches entries on
 * area_id. Because it is a BaseLogProtocol, invalidate first normalizes the inherited fields, then
 * replaces a missing area_id with an empty string. The no-argument constructor leaves both fields
 * null until they are set.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;

public class ExpAreaInfo extends BaseLogProtocol {

    private ExpInfo expInfo;
    private String area_id;

    public ExpAreaInfo() {

    }

    public ExpAreaInfo(ExpInfo expInfo, String area_id) {
        this.expInfo = expInfo;
        this.area_id = area_id;
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(area_id)) {
            area_id = "";
        }
    }

    public ExpInfo getExpInfo() {
        return expInfo;
    }

    public void setExpInfo(ExpInfo expInfo) {
        this.expInfo = expInfo;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

}
