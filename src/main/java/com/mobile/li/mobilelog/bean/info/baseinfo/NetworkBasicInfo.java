/*
 * Records carrier, connection type and IP address and maps them to and from JSON under "pro", "nt"
 * and "ip". The carrier comes from LogConfig.networkType each time an instance is constructed,
 * while the type and address come from the constructor. toJson writes LogConfig.sessionId for any
 * of the three that is null or empty.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上网基础信息模型文件
 * 基础模型每个属性为空时会写入默认值
 */

public class NetworkBasicInfo implements BaseBeanInterface {

    /**
     * The field initializer runs for every new instance, so each object reads the LogConfig value
     * current at the moment it is constructed.
     */
    private String provider = LogConfig.networkType; // 运营商
    private String net_type; // 上网类型
    private String ip; // ip地址

    public NetworkBasicInfo(String net_type, String ip) {
        this.net_type = net_type;
        this.ip = ip;
    }

    /**
     * json转换成对象
     *
     * @param object
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) return;
        // fromJson replaces the carrier too, so JSON without "pro" turns the LogConfig value into
        // "", and toJson then emits the session id in its place.
        this.provider = object.optString("pro");
        this.net_type = object.optString("nt");
        this.ip = object.optString("ip");
    }

    /**
     * 对象转换成json
     *
     * @return
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(provider))
                json.put("pro", provider);
            else
                json.put("pro", LogConfig.sessionId);
            if (!TextUtils.isEmpty(net_type))
                json.put("nt", net_type);
            else
                json.put("nt", LogConfig.sessionId);
            if (!TextUtils.isEmpty(ip))
                json.put("ip", ip);
            else
                json.put("ip", LogConfig.sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
