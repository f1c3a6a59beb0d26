/*
 * Holds one pushed message as a type string and a map of content values. invalidate() runs the
 * base version, then maps a null or empty msg_type to "" and a null data map to an empty HashMap,
 * so neither getter returns null right afterwards. The map's values are not inspected.
 * operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.im;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * MQTT 推送的消息：msg_type 为类型，data 为内容。
 */
public class MqttMsgProtocol extends BaseProtocol {

    private String msg_type;
    private Map<String, Object> data;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(msg_type)) {
            msg_type = "";
        }
        if (data == null) {
            data = new HashMap<>();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
