/*
 * Pairs an experiment object with the area id it applies to. invalidate only turns a null or empty
 * area_id into ""; expInfo is kept as given and may stay null, and operateData does nothing.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;

/**
 * 实验对象+区域ID的对象
 */
public class ExpAreaInfo implements ValidatableData {

    private ExpInfo expInfo;    //实验各项的对象
    private String area_id; //实验的区域ID

    public ExpAreaInfo() {
    }

    /**
     * Stores both values exactly as passed, with no checks.
     */
    public ExpAreaInfo(ExpInfo expInfo, String area_id) {
        this.expInfo = expInfo;
        this.area_id = area_id;
    }

    @Override
    public void invalidate() {

        if (TextUtils.isEmpty(area_id)) {
            area_id = "";
        }
    }

    @Override
    public void operateData() {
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
