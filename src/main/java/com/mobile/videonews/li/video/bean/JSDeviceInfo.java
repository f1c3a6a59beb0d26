/*
 * Takes a one-time snapshot of device and network details in its constructor and turns it into
 * JSON through GsonUtil; later changes to the network are not reflected.
 */
package com.mobile.videonews.li.video.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.NetworkUtils;

public class JSDeviceInfo {

    /**
     * 设备运营商代码
     */
    private String operateId;
    /**
     * 设别运营商名称
     */
    private String operateName;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 设备版本
     */
    private String releaseVer;

    /**
     *是否为WIFI环境
     */
    private String networkState;

    public JSDeviceInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, both operator fields stay null.
        if (null != tm) {
             setOperateId(tm.getSimOperator());
             setOperateName(tm.getSimOperatorName());
        }
        // Model and OS release come from android.os.Build and are filled on every construction.
        this.setModel(Build.MODEL);
        this.setReleaseVer(android.os.Build.VERSION.RELEASE);
        // Stored as the String "1" for Wi-Fi and "0" whenever the Wi-Fi check is false, rather
        // than as a boolean.
        if (NetworkUtils.isWifiConnected(context)) {
            this.setNetworkState("1");
        } else {
            this.setNetworkState("0");
        }
    }

    /**
     * Includes every field, even operator fields left null when no telephony service was found;
     * how nulls appear depends on GsonUtil's settings.
     */
    public String toJson() {
        return GsonUtil.toJson(this,  new TypeToken<JSDeviceInfo>() {
        }.getType());
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReleaseVer() {
        return releaseVer;
    }

    public void setReleaseVer(String releaseVer) {
        this.releaseVer = releaseVer;
    }

    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }
}
