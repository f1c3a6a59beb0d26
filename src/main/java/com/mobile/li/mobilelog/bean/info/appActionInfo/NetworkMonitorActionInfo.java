/*
 * Records one network request as a flat JSON object under keys at, ts, st, rid and api: its
 * elapsed time, response status, request id and address. The four measured values come from the
 * constructor or the setters. toJson and fromJson use the same keys.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：网络请求监测，记录请求耗时及响应状态
 */
public class NetworkMonitorActionInfo implements BaseBeanInterface {

    /**
     * 固定值（net_req）
     */
    private String act_type = "net_req";

    /**
     * 当前请求耗时
     */
    private String time_consume;

    /**
     * 网络响应状态码
     */
    private String status;


    /**
     * 请求实例id
     */
    private String req_id;


    /**
     * 网络请求地址
     */
    private String api;

    public NetworkMonitorActionInfo(String time_consume, String status, String req_id, String api) {
        this.time_consume = time_consume;
        this.status = status;
        this.req_id = req_id;
        this.api = api;
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // The type starts as "net_req" and is not a constructor argument, but this line overwrites
        // it, with an empty string if "at" is missing.
        act_type = jsonObj.optString("at");
        time_consume = jsonObj.optString("ts");
        status = jsonObj.optString("st");
        req_id = jsonObj.optString("rid");
        api = jsonObj.optString("api");

    }

    @Override
    public JSONObject toJson() {
        // Each of the five keys is always present. A null or empty value is written as
        // LogConfig.sessionId, so a null status produces "st" equal to the session id rather than
        // an absent key.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(act_type)) {
                jsonObj.put("at", act_type);
            } else {
                jsonObj.put("at", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(time_consume)) {
                jsonObj.put("ts", time_consume);
            } else {
                jsonObj.put("ts", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(status)) {
                jsonObj.put("st", status);
            } else {
                jsonObj.put("st", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(req_id)) {
                jsonObj.put("rid", req_id);
            } else {
                jsonObj.put("rid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(api)) {
                jsonObj.put("api", api);
            } else {
                jsonObj.put("api", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * There is no accessor for the type, so only fromJson can change it after construction.
     */
    public String getTime_consume() {
        return time_consume;
    }

    public void setTime_consume(String time_consume) {
        this.time_consume = time_consume;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
