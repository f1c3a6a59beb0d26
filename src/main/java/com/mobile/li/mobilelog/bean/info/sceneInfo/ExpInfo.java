/*
 * Holds a front-end experiment id, an algorithm experiment id and an experiment value, and maps
 * them to and from JSON under "fid", "aeid" and "s". It is used on its own or nested inside
 * AreaInfo under "ei". toJson writes LogConfig.sessionId for each field that is null or empty, so
 * an instance built with the no-argument constructor serializes to three session id values.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class ExpInfo implements BaseBeanInterface {

    private String front_exp_id; //前端实验ID
    private String algorighm_exp_id; // 算法实验ID
    private String s_value; // 实验数据

    /**
     * Leaves every field null; AreaInfo.fromJson creates the object this way before filling it.
     */
    public ExpInfo() {
    }

    public ExpInfo(String front_exp_id, String algorighm_exp_id, String s_value) {
        this.front_exp_id = front_exp_id;
        this.algorighm_exp_id = algorighm_exp_id;
        this.s_value = s_value;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        // A null object, such as a missing "ei" in the enclosing JSON, leaves the fields unchanged
        // rather than clearing them.
        if (object == null) return;

        this.front_exp_id = object.optString("fid");
        this.algorighm_exp_id = object.optString("aeid");
        this.s_value = object.optString("s");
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
            if (!TextUtils.isEmpty(front_exp_id))
                json.put("fid", front_exp_id);
            else
                json.put("fid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(algorighm_exp_id))
                json.put("aeid", algorighm_exp_id);
            else
                json.put("aeid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(s_value))
                json.put("s", s_value);
            else
                json.put("s", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getFront_exp_id() {
        return front_exp_id;
    }

    public void setFront_exp_id(String front_exp_id) {
        this.front_exp_id = front_exp_id;
    }

    public String getAlgorighm_exp_id() {
        return algorighm_exp_id;
    }

    public void setAlgorighm_exp_id(String algorighm_exp_id) {
        this.algorighm_exp_id = algorighm_exp_id;
    }

    public String getS_value() {
        return s_value;
    }

    public void setS_value(String s_value) {
        this.s_value = s_value;
    }
}
