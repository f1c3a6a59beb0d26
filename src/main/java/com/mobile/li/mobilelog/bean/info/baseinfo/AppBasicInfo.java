/*
 * Holds one shared pair of app version and channel id and converts it to and from a compact JSON
 * object with the keys "av" and "chid". Both fields are seeded from LogConfig when getInstance
 * first builds the instance, so LogConfig must be filled in before that first call; later changes
 * to LogConfig do not reach the existing instance. In toJson, a null or empty field is written as
 * LogConfig.sessionId instead.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app基础信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class AppBasicInfo implements BaseBeanInterface {

    private String app_version = LogConfig.appVersion; // app版本
    private String channel_id = LogConfig.appKey; // 渠道ID

    private static AppBasicInfo instance = null;

    /**
     * 单例模式
     *
     * @return
     */

    public synchronized static AppBasicInfo getInstance() {
        if (instance == null) {
            instance = new AppBasicInfo();
        }
        return instance;
    }

    private AppBasicInfo() {
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // optString yields "" for a missing key, so a missing "av" leaves an empty field that
        // toJson later writes as LogConfig.sessionId.
        this.app_version = object.optString("av");
        this.channel_id = object.optString("chid");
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
            if (!TextUtils.isEmpty(app_version))
                json.put("av", app_version);
            else
                json.put("av", LogConfig.sessionId);
            if (!TextUtils.isEmpty(channel_id))
                json.put("chid", channel_id);
            else
                json.put("chid", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
