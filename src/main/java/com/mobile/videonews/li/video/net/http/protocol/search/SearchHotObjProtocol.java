/*
 * Holds a list of MsgInfo objects and one V4HomeInfo. invalidate makes sure the list exists and a
 * default V4HomeInfo is present, then normalises both; operateData calls operateData on each
 * MsgInfo only.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热门结果数据
 */

public class SearchHotObjProtocol extends BaseProtocol {

    private List<MsgInfo> objectList;

    private V4HomeInfo v4HomeInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == objectList) {
            objectList = new ArrayList<>();
        }

        for (MsgInfo msgInfo : objectList) {
            msgInfo.invalidate();
        }

        // A missing V4HomeInfo is replaced by an empty one, so getV4HomeInfo is non-null after
        // invalidate.
        if (v4HomeInfo == null) {
            v4HomeInfo = new V4HomeInfo();
        }

        v4HomeInfo.invalidate();
    }

    @Override
    public void operateData() {
        // objectList is iterated directly, so invalidate has to have run first or a null list
        // would throw; an empty list does nothing.
        for (MsgInfo msgInfo : objectList) {
            msgInfo.operateData();
        }
    }

    public List<MsgInfo> getObjectList() {
        return objectList;
    }

    public V4HomeInfo getV4HomeInfo() {
        return v4HomeInfo;
    }

    public void setObjectList(List<MsgInfo> objectList) {
        this.objectList = objectList;
    }

    public void setV4HomeInfo(V4HomeInfo v4HomeInfo) {
        this.v4HomeInfo = v4HomeInfo;
    }
}
