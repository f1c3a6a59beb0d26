/*
 * Holds an item's area page size and position as strings and maps them to and from JSON under
 * "aps" and "pos". A null or empty value is written as LogConfig.sessionId. ItemInfo nests this
 * object under "ipi".
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品位置信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class ItemPositionInfo implements BaseBeanInterface {

    /**
     * Kept as a string, although ItemInfo's int constructor fills it through String.valueOf.
     */
    private String area_page_size; // 区域页面大小
    private String pos; // 位置

    public ItemPositionInfo() {
    }

    public ItemPositionInfo(String area_page_size, String pos) {
        this.area_page_size = area_page_size;
        this.pos = pos;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        // Null input, as when ItemInfo finds no "ipi", leaves both fields null, and toJson later
        // writes them as the session id.
        if (object == null) return;

        this.area_page_size = object.optString("aps");
        this.pos = object.optString("pos");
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
            if (!TextUtils.isEmpty(area_page_size))
                json.put("aps", area_page_size);
            else
                json.put("aps", LogConfig.sessionId);
            if (!TextUtils.isEmpty(pos))
                json.put("pos", pos);
            else
                json.put("pos", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getArea_page_size() {
        return area_page_size;
    }

    public void setArea_page_size(String area_page_size) {
        this.area_page_size = area_page_size;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
