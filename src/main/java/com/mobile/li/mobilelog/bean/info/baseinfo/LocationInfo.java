/*
 * Wraps a single location string and converts it to and from a JSON object with the key "loc",
 * writing LogConfig.sessionId instead when the location is null or empty.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * LocationInfo
 * 地理位置信息模型文件
 */

public class LocationInfo implements BaseBeanInterface {

    private String location;  //地理位置

    public LocationInfo(String location) {
        this.location = location;
    }

    /**
     * json转换成对象
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // A missing "loc" key gives "", which overwrites any value passed to the constructor.
        this.location = object.optString("loc");
    }

    /**
     * 对象转换成json
     * @return
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(location))
                json.put("loc", location);
            else
                json.put("loc", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
