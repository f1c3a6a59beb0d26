/*
 * Channel response holding one node and a list of content items, built on the SDK next-page base
 * class. invalidate fills a missing node or list with an empty instance and then invalidates every
 * part. Because of that, operateData can call nodeInfo and loop over contList without null checks,
 * so invalidate has to run first.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道协议
 */
public class ColumsProtocol extends BaseNextUrlProtocol {

    private NodeInfo nodeInfo;//频道对象
    private List<ListContInfo> contList;//contInfo的集合

    @Override
    public void invalidate() {
        super.invalidate();

        if (nodeInfo == null) {
            nodeInfo = new NodeInfo();
        }
        // Runs on a freshly created node as well, so its string fields become "" like a parsed
        // one.
        nodeInfo.invalidate();

        if (contList == null)
            contList = new ArrayList<ListContInfo>();

        for (ListContInfo contInfo : contList) {
            contInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        nodeInfo.operateData();

        for (ListContInfo contInfo : contList) {
            contInfo.operateData();
        }
    }

    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
