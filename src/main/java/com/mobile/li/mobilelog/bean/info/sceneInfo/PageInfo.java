/*
 * Describes a page view by request id, page-view id and page id, optionally with the item shown,
 * and maps those five strings to and from JSON under "rid", "pvid", "pid", "iid" and "itid". Each
 * null or empty string is written as LogConfig.sessionId. The areaInfo, actSemantic and extrainfo
 * fields are reached only through their getters and setters. Neither toJson nor fromJson reads or
 * writes them, so they do not survive a JSON round trip.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */


public class PageInfo implements BaseBeanInterface {

    private String req_id;  // 请求ID
    private String pv_id; // 页面显示ID
    private String page_id; // 页面ID
    private String item_id; // 商品ID
    private String item_type_id; // 商品类型ID
    private AreaInfo areaInfo; // 区域信息

    private String actSemantic;//行为语义
    private Extrainfo extrainfo;//额外信息

    /**
     * Passes "" for the item id and item type id, so a page built this way serializes both as
     * LogConfig.sessionId.
     */
    public PageInfo(String req_id, String pv_id, String page_id) {
        this(req_id, pv_id, page_id, "", "");
    }


    public PageInfo(String req_id, String pv_id, String page_id, String item_id, String item_type_id) {
        this.req_id = req_id;
        this.pv_id = pv_id;
        this.page_id = page_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        // Only the five string keys are read, and a missing key becomes "". areaInfo, actSemantic
        // and extrainfo keep their current values.
        if (object == null) return;
        this.req_id = object.optString("rid");
        this.pv_id = object.optString("pvid");
        this.page_id = object.optString("pid");
        this.item_id = object.optString("iid");
        this.item_type_id = object.optString("itid");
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
            // For example, new PageInfo("r1", null, "home") serializes to rid "r1" and pid "home",
            // with pvid, iid and itid all set to the session id.
            if (!TextUtils.isEmpty(req_id))
                json.put("rid", req_id);
            else
                json.put("rid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(pv_id))
                json.put("pvid", pv_id);
            else
                json.put("pvid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(page_id))
                json.put("pid", page_id);
            else
                json.put("pid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(item_id))
                json.put("iid", item_id);
            else
                json.put("iid", LogConfig.sessionId);
            if (!TextUtils.isEmpty(item_type_id))
                json.put("itid", item_type_id);
            else
                json.put("itid", LogConfig.sessionId);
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

    public String getPv_id() {
        return pv_id;
    }

    public void setPv_id(String pv_id) {
        this.pv_id = pv_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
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

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getActSemantic() {
        return actSemantic;
    }

    public void setActSemantic(String actSemantic) {
        this.actSemantic = actSemantic;
    }

    public Extrainfo getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(Extrainfo extrainfo) {
        this.extrainfo = extrainfo;
    }
}
