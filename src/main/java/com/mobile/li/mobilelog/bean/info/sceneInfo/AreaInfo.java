/*
 * Describes a screen area by request id and area id, optionally with nested experiment data, and
 * maps it to JSON under "rid", "aid" and "ei". The nested ExpInfo is serialized through its own
 * toJson and rebuilt through its own fromJson, so its fallback rules apply inside "ei".
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class AreaInfo implements BaseBeanInterface {

    private String req_id; // 请求ID
    private String area_id; // 区域ID
    /**
     * Left null by the constructor; while it is null, toJson omits the "ei" key entirely.
     */
    private ExpInfo expInfo; // 实验信息

    public AreaInfo(String req_id, String area_id) {
        this.req_id = req_id;
        this.area_id = area_id;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        this.req_id = object.optString("rid");
        this.area_id = object.optString("aid");
        // A fresh ExpInfo is created even when "ei" is missing. Its fromJson then returns at once
        // and leaves all three of its fields null, so a later toJson writes "ei" with fid, aeid
        // and s all set to LogConfig.sessionId.
        this.expInfo = new ExpInfo();
        this.expInfo.fromJson(object.optJSONObject("ei"));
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
            if (!TextUtils.isEmpty(req_id))
                json.put("rid", req_id);
            else
                json.put("rid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(area_id))
                json.put("aid", area_id);
            else
                json.put("aid", LogConfig.sessionId);
            if (expInfo != null)
                json.put("ei", expInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public ExpInfo getExpInfo() {
        return expInfo;
    }

    public void setExpInfo(ExpInfo expInfo) {
        this.expInfo = expInfo;
    }
}
