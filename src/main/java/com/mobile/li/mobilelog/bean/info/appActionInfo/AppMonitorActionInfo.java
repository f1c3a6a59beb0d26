/*
 * Records an app enter or exit event as a single JSON field "at", normally one of the two
 * constants below, though the constructor accepts any string.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：应用进入及退出监测。
 */
public class AppMonitorActionInfo implements BaseBeanInterface {

    /**
     * 进入应用时，固定为app_in；
     * 退出应用时，固定为app_out
     */
    public final static String ACT_TYPE_IN = "app_in";
    public final static String ACT_TYPE_OUT = "app_out";


    /**
     * 应用行为类型
     */
    private String act_type;


    public AppMonitorActionInfo(String act_type) {
        this.act_type = act_type;
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // optString yields an empty string when "at" is absent, and toJson then writes the session
        // id in its place.
        act_type = jsonObj.optString("at");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            // TextUtils.isEmpty is true for null or zero length, so an unset type writes
            // LogConfig.sessionId instead.
            if (!TextUtils.isEmpty(act_type)) {
                jsonObj.put("at", act_type);
            } else {
                jsonObj.put("at", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }
}
