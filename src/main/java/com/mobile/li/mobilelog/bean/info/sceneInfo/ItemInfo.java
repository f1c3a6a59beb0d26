/*
 * Describes one displayed item by request id, item id and item type id plus its position, and maps
 * it to and from JSON under "rid", "iid", "itid" and a nested "ipi". The position lives in an
 * ItemPositionInfo, which is written through that object's own toJson and rebuilt through its
 * fromJson. Callers can pass a ready position object or two ints that a constructor turns into
 * strings.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class ItemInfo implements BaseBeanInterface {

    private String req_id; // 请求id
    private String item_id; // 商品id
    private String item_type_id; // 商品类型id
    private ItemPositionInfo itemPositionInfo; // 商品位置信息

    /**
     * Leaves every field null, so toJson on such an instance writes the three ids as
     * LogConfig.sessionId and adds no "ipi" key.
     */
    public ItemInfo() {
    }

    public ItemInfo(String req_id, String item_id, String item_type_id, ItemPositionInfo itemPositionInfo) {
        this.req_id = req_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
        this.itemPositionInfo = itemPositionInfo;
    }

    /**
     * The ints are stored as decimal strings: area_page_size 20 and pos 0 become "20" and "0".
     * Because "0" is not empty, toJson keeps it rather than falling back to the session id.
     */
    public ItemInfo(String req_id, String item_id, String item_type_id, int area_page_size, int pos) {
        this.req_id = req_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
        this.itemPositionInfo = new ItemPositionInfo();
        this.itemPositionInfo.setArea_page_size(String.valueOf(area_page_size));
        this.itemPositionInfo.setPos(String.valueOf(pos));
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
        this.item_id = object.optString("iid");
        this.item_type_id = object.optString("itid");
        // A position object is created even when "ipi" is absent, so a JSON round trip turns a
        // missing "ipi" into one whose "aps" and "pos" are both the session id.
        this.itemPositionInfo = new ItemPositionInfo();
        this.itemPositionInfo.fromJson(object.optJSONObject("ipi"));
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
            if (!TextUtils.isEmpty(item_id))
                json.put("iid", item_id);
            else
                json.put("iid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(item_type_id))
                json.put("itid", item_type_id);
            else
                json.put("itid", LogConfig.sessionId);
            // A null position, which the four-argument constructor or setItemPositionInfo can
            // leave, drops the "ipi" key instead of writing a default.
            if (itemPositionInfo != null)
                json.put("ipi", itemPositionInfo.toJson());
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

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_type_id() {
        return item_type_id;
    }

    public void setItem_type_id(String item_type_id) {
        this.item_type_id = item_type_id;
    }

    public ItemPositionInfo getItemPositionInfo() {
        return itemPositionInfo;
    }

    public void setItemPositionInfo(ItemPositionInfo itemPositionInfo) {
        this.itemPositionInfo = itemPositionInfo;
    }
}
