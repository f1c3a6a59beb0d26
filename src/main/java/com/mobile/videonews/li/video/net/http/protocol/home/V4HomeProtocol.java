/*
 * Top-level v4 home response: a float ad id plus a list of V4HomeInfo nodes, built on the next-url
 * base protocol. invalidate normalizes the id and the list and cascades to each node. operateData
 * then stamps every node with this response's request id before running that node's pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.home;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页v4接口
 *
 */
public class V4HomeProtocol extends BaseNextUrlProtocol {

    private String floatAdId;     //浮动窗 广告

    private List<V4HomeInfo> dataList;


    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(floatAdId)) {
            floatAdId = "";
        }

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (V4HomeInfo homeInfo : dataList) {
            homeInfo.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();

        for (V4HomeInfo homeInfo : dataList) {
            // Copying getReqId into each node ties every node to the request that returned it. The
            // copy happens before the node's own operateData runs.
            homeInfo.setReqId(getReqId());
            homeInfo.operateData();
        }
    }

    public String getFloatAdId() {
        return floatAdId;
    }

    public void setFloatAdId(String floatAdId) {
        this.floatAdId = floatAdId;
    }

    public List<V4HomeInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<V4HomeInfo> dataList) {
        this.dataList = dataList;
    }

}
