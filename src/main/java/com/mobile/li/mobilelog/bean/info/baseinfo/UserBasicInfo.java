/*
 * Wraps one user id and converts it to and from a JSON object with the key "uid". A null or empty
 * id is written as LogConfig.sessionId, so a "uid" entry is still produced when the constructor
 * receives null.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基础信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class UserBasicInfo implements BaseBeanInterface {

    private String user_id; // 用户id

    public UserBasicInfo(String user_id) {
        this.user_id = user_id;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // A missing "uid" becomes "", replacing any id given to the constructor; toJson then
        // writes the session id.
        this.user_id = object.optString("uid");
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
            if (!TextUtils.isEmpty(user_id))
                json.put("uid", user_id);
            else
                json.put("uid", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
