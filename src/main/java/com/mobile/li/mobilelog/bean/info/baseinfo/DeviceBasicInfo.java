/*
 * Keeps one shared record of device id, OS name, OS version, device model and user agent, and maps
 * it to and from JSON under the keys "did", "dt", "dov", "db" and "ua". All five fields copy
 * LogConfig values when getInstance first creates the instance. Afterwards, only device_id can be
 * refreshed from LogConfig, through resetLogSetting. fromJson overwrites every field, and toJson
 * writes LogConfig.sessionId for any field that is null or empty.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基础信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class DeviceBasicInfo implements BaseBeanInterface {

    /**
     * Captured once at construction, so a later change to LogConfig.encryptedKey is picked up only
     * by calling resetLogSetting.
     */
    private String device_id = LogConfig.encryptedKey; // 设备ID
    private String device_type = LogConfig.osName; // 设备类型
    private String device_os_version = LogConfig.osVersion; // 系统版本
    private String device_brand = LogConfig.deviceModel; // 设备品牌
    private String browser_ua = LogConfig.userAgent; // User-Agent  浏览器指纹

    private static DeviceBasicInfo instance = null;

    /**
     * 单例设计模式
     *
     * @return
     */
    public synchronized static DeviceBasicInfo getInstance() {
        if (instance == null) {
            instance = new DeviceBasicInfo();
        }
        return instance;
    }

    private DeviceBasicInfo() {
    }

    /**
     * Re-reads only the device id; type, OS version, brand and user agent keep their present
     * values.
     */
    public void resetLogSetting() {
        device_id = LogConfig.encryptedKey;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // Absent keys become "", which toJson then replaces with the session id; for example, an
        // object holding only "did" leaves four fields written as LogConfig.sessionId.
        this.device_id = object.optString("did");
        this.device_type = object.optString("dt");
        this.device_os_version = object.optString("dov");
        this.device_brand = object.optString("db");
        this.browser_ua = object.optString("ua");
    }

    /**
     * 对象转换成json
     *
     * @return
     */
    @Override
    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(device_id))
                json.put("did", device_id);
            else
                json.put("did", LogConfig.sessionId);
            if (!TextUtils.isEmpty(device_type))
                json.put("dt", device_type);
            else
                json.put("dt", LogConfig.sessionId);
            if (!TextUtils.isEmpty(device_os_version))
                json.put("dov", device_os_version);
            else
                json.put("dov", LogConfig.sessionId);
            if (!TextUtils.isEmpty(device_brand))
                json.put("db", device_brand);
            else
                json.put("db", LogConfig.sessionId);
            if (!TextUtils.isEmpty(browser_ua))
                json.put("ua", browser_ua);
            else
                json.put("ua", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_os_version() {
        return device_os_version;
    }

    public void setDevice_os_version(String device_os_version) {
        this.device_os_version = device_os_version;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getBrowser_ua() {
        return browser_ua;
    }

    public void setBrowser_ua(String browser_ua) {
        this.browser_ua = browser_ua;
    }
}
