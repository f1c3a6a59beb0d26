/*
 * Holds the parameters for an MQTT connection: broker endpoint, client id, user name, password and
 * topic. invalidate() replaces each null or empty value with "", so a caller gets non-null
 * strings, and operateData() adds nothing beyond the base class. None of the values are checked
 * here, so a caller must itself reject an endpoint or topic that is still "".
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * MQTT 连接参数。
 */
public class MqttInfo extends BaseLogProtocol {

    private String endPoint;
    private String clientId;
    private String userName;
    private String password;
    private String topic;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(endPoint)) {
            endPoint = "";
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        // An absent password is also "" after invalidate(), so a caller cannot tell from this
        // field alone whether one was sent.
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        if (TextUtils.isEmpty(topic)) {
            topic = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
