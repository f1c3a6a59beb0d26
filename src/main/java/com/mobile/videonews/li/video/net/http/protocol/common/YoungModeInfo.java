/*
 * Holds youth-mode settings: a popup mode string, a begin and end hour, and a popup duration.
 * invalidate() calls the base class and then defaults popupMode to "0" when it is null or empty.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 青少年模式
 */
public class YoungModeInfo extends BaseLogProtocol {

    private String popupMode; // 弹窗模式，默认 "0"
    /**
     * Hours are stored as sent, with no range check and no begin-before-end check, so a span
     * crossing midnight is left for callers to interpret.
     */
    private int beginHour; // 青少年模式开始时间（单位/时）
    private int endHour; // 青少年模式结束时间（单位/时）
    private double duration; // 弹窗时长

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(popupMode)) {
            popupMode = "0";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getPopupMode() {
        return popupMode;
    }

    public void setPopupMode(String popupMode) {
        this.popupMode = popupMode;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
