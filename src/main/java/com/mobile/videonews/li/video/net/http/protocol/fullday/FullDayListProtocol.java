/*
 * Holds a list response built on BaseNextUrlProtocol, with content items and optional ad location
 * info. invalidate makes contList non-null and invalidates its items, while adLocInfo is left null
 * when absent. operateData runs after invalidate and stamps each item with the request id, the
 * list size and its position.
 */
package com.mobile.videonews.li.video.net.http.protocol.fullday;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class FullDayListProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> contList;
    private AdLocInfo adLocInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == contList) {
            contList = new ArrayList<>();
        }
        for (ListContInfo listContInfo : contList) {
            listContInfo.invalidate();
        }
        // adLocInfo is optional: no placeholder is created for it, so both methods guard it with a
        // null check.
        if (null != adLocInfo) {
            adLocInfo.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        // Example: with 5 items, each gets logCount 5 and a logPosition from 1 to 5.
        for (int i=0;i<contList.size();i++) {
            ListContInfo listContInfo=contList.get(i);
            listContInfo.setLogCount(contList.size());
            listContInfo.setLogPosition(i+1);
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
        if (null != adLocInfo) {
            adLocInfo.operateData();
        }
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
