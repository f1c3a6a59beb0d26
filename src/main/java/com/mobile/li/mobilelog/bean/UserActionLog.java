/*
 * A user-action log record: the constructor sets the log type to "UserAction". Four optional
 * parts, the detailed action plus the page, area and item scene, are set separately. toJson
 * combines them into one JSON object under short keys.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.DetailUserActionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionLog extends BaseLog implements BaseBeanInterface {

    /**
     * Details of the action itself, written under "duai"; like the scene fields it may stay null.
     */
    private DetailUserActionInfo detailUserActionInfo;

    /**
     * Information related to page scene
     */
    private PageInfo pageInfo;

    /**
     * Information related to area scene
     */
    private AreaInfo areaInfo;

    /**
     * Information related to item scene
     */
    private ItemInfo itemInfo;

    public UserActionLog() {
        setLog_type("UserAction");
    }

    public DetailUserActionInfo getDetailUserActionInfo() {
        return detailUserActionInfo;
    }

    public void setDetailUserActionInfo(DetailUserActionInfo detailUserActionInfo) {
        this.detailUserActionInfo = detailUserActionInfo;
    }


    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * Each part is nested through its own toJson and added only when non-null, so a log with no
     * parts set serializes to {}, and one with only page info yields {"pi":{...}}.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (this.detailUserActionInfo != null) {
                json.put("duai", this.detailUserActionInfo.toJson());
            }
            if (this.pageInfo != null) {
                json.put("pi", this.pageInfo.toJson());
            }
            if (this.areaInfo != null) {
                json.put("ai", this.areaInfo.toJson());
            }
            if (this.itemInfo != null) {
                json.put("ii", this.itemInfo.toJson());
            }
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, so the object built so far is still
            // returned and any later parts are missing.
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void fromJson(JSONObject json) {

    }
}
