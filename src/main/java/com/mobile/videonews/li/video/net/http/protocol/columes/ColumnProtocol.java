/*
 * Holds a column page: the owner's user info, the content list and a node description. invalidate
 * makes all three exist, building the node from the user info when it is missing. operateData
 * processes the user info and stamps each content item with count, 1-based position and request
 * id.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

//栏目主协议
public class ColumnProtocol extends BaseNextUrlProtocol {
    /**
     * userInfo	object	用户信息结构
     * contList	array	该栏目包含的短视频列表
     */

    private UserInfo userInfo;
    private List<ListContInfo> contList;
    /** The column itself, as the older column page reads it. */
    private NodeInfo nodeInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();
        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
        // A column is its owner's: without node info the column is read from the user.
        if (nodeInfo == null) {
            // This runs after userInfo has been defaulted and invalidated, so userInfo is non-null
            // here. The values are read once: a later setUserInfo does not change this node. A
            // node supplied by the response is kept as is and is not invalidated.
            nodeInfo = new NodeInfo();
            nodeInfo.setNodeId(userInfo.getUserId());
            nodeInfo.setName(userInfo.getNickname());
            nodeInfo.setLogoImg(userInfo.getPic());
            nodeInfo.setBackgroundImg(userInfo.getBackgroundImg());
            nodeInfo.setDesc(userInfo.getSignature());
            nodeInfo.setIsOrder(userInfo.getIsFollow());
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // nodeInfo takes no part in operateData. contList is used unchecked, so invalidate comes
        // first.
        userInfo.operateData();
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
