/*
 * Holds a list of MsgInfo messages on top of BaseNextUrlProtocol. invalidate() runs the base
 * version, replaces a null list with an empty one and invalidates each message. operateData() then
 * gives each message the list size, its 1-based position and this object's request id before
 * calling that message's operateData(), which in turn numbers the message's images.
 */
package com.mobile.videonews.li.video.net.http.protocol.message;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表。
 */
public class MsgUrlProtocol extends BaseNextUrlProtocol {

    private List<MsgInfo> msgList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (msgList == null) {
            msgList = new ArrayList<MsgInfo>();
        }
        for (MsgInfo info : msgList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for (int i = 0; i < msgList.size(); i++) {
            MsgInfo info = msgList.get(i);
            info.setLogCount(msgList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<MsgInfo> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgInfo> msgList) {
        this.msgList = msgList;
    }
}
