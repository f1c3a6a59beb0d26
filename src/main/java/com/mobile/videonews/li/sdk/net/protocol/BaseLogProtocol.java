/*
 * Base response model that carries logging context: the request id, experiment info for each area,
 * and this item's count and position within its list. invalidate replaces a missing reqId or
 * areaList with empty values and passes on to every ExpAreaInfo, so the list can then be iterated.
 * createLogInfo builds AreaInfo and ItemInfo from the request id. The three-argument form reuses
 * the stored reqId, logCount and logPosition, so set those first.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.net.callback.ProtocolData;

import java.util.ArrayList;
import java.util.List;

public class BaseLogProtocol implements ProtocolData {

    private String reqId;
    private List<ExpAreaInfo> areaList;
    private int logPosition = 0;
    private int logCount = 0;
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;

    @Override
    public void operateData() {

    }

    @Override
    public void invalidate() {
        if (TextUtils.isEmpty(reqId)) {
            reqId = "";
        }
        if (areaList == null) {
            areaList = new ArrayList<>();
        }
        // Each ExpAreaInfo is itself a BaseLogProtocol, so this also normalizes that entry's own
        // reqId and areaList.
        for (ExpAreaInfo areaInfo : areaList) {
            areaInfo.invalidate();
        }

    }

    /**
     * Returns the ExpInfo of the first area whose area_id equals the argument, or null for an
     * empty id or no match. areaList must be non-null here, which invalidate guarantees.
     */
    public ExpInfo getExpInfo(String area_id) {
        if (TextUtils.isEmpty(area_id)) {
            return null;
        }
        for (ExpAreaInfo areaInfo : areaList) {
            if (area_id.equals(areaInfo.getArea_id())) {
                return areaInfo.getExpInfo();
            }
        }
        return null;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public List<ExpAreaInfo> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<ExpAreaInfo> areaList) {
        this.areaList = areaList;
    }

    public int getLogPosition() {
        return logPosition;
    }

    public void setLogPosition(int logPosition) {
        this.logPosition = logPosition;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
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

    public void createLogInfo(String reqId,String areaCode, String item_id, String item_type, int trace_total, int trace_index) {
        this.reqId = reqId;
        areaInfo = new AreaInfo(reqId,areaCode);
        itemInfo = new ItemInfo(reqId,item_id, item_type, trace_total, trace_index);
    }

    /**
     * Passes logCount as trace_total and logPosition as trace_index, along with the stored reqId.
     */
    public void createLogInfo(String areaCode, String item_id, String item_type) {
        this.createLogInfo(reqId,areaCode, item_id, item_type, logCount, logPosition);
    }

    /**
     * Sets only AreaInfo; itemInfo keeps whatever value it had before.
     */
    public void createLogInfo(String reqId,String areaCode) {
        this.reqId = reqId;
        areaInfo = new AreaInfo(reqId,areaCode);
    }

}
