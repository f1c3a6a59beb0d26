/*
 * Carries a log's id, type and time as plain strings and maps them to and from JSON under "lid",
 * "lt" and "t". Unlike the app and device records, it is built per log through its constructor and
 * takes no defaults from LogConfig. Only toJson falls back, writing LogConfig.sessionId for each
 * null or empty field.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志基础信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class LogBasicInfo implements BaseBeanInterface {

    private String log_id; // 日志id
    private String log_type; // 日志类型
    private String time; // 时间

    /**
     * Arguments are stored as given; null is accepted here and is only replaced when the object is
     * serialized.
     */
    public LogBasicInfo(String log_id, String log_type, String time) {
        this.log_type = log_type;
        this.log_id = log_id;
        this.time = time;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // Each missing key becomes "", so calling fromJson on an empty object and then toJson
        // writes the session id under all three keys.
        this.log_id = object.optString("lid");
        this.log_type = object.optString("lt");
        this.time = object.optString("t");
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
            if (!TextUtils.isEmpty(log_id))
                json.put("lid", log_id);
            else
                json.put("lid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(log_type))
                json.put("lt", log_type);
            else
                json.put("lt", LogConfig.sessionId);
            if (!TextUtils.isEmpty(time))
                json.put("t", time);
            else
                json.put("t", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
