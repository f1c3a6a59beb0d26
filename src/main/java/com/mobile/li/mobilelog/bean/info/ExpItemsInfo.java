/*
 * Pairs a page area with the list of items shown in it and serializes both into one JSON object
 * under "ai" and "iil"; setters can swap either part before toJson is called.
 */
package com.mobile.li.mobilelog.bean.info;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：ExpItems，曝光内容集合
 *
 */
public class ExpItemsInfo implements BaseBeanInterface {

    /**
     * 内容集合所属页面信息
     */
    private AreaInfo areaInfo;
    /**
     * ItemInfo结构
     */
    private List<ItemInfo> itemInfoList;


    public ExpItemsInfo(AreaInfo areaInfo, List<ItemInfo> itemInfoList) {
        this.areaInfo = areaInfo;
        this.itemInfoList = itemInfoList;
    }

    @Override
    public void fromJson(JSONObject jsonObj) {

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (areaInfo != null) {
                jsonObj.put("ai", areaInfo.toJson());
            }
            // The "iil" array is written only when the list has at least one item, so an empty
            // list and a null list give the same output; items keep list order, and each must be
            // non-null because toJson is called on it.
            if (itemInfoList != null && itemInfoList.size() > 0) {
                JSONArray items = new JSONArray();
                for (ItemInfo item : itemInfoList) {
                    items.put(item.toJson());
                }
                jsonObj.put("iil", items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public List<ItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }
}
