/*
 * Gathers six sections of shared context (app, device, network, log, user and location) into one
 * object and writes them as nested JSON under short keys. The constructor does all the collecting
 * at once. App and device parts come from getInstance calls, and network data is read through
 * DeviceUtil with the given Context. Location is keyed by the static LogConfig.userId as it stands
 * at construction time. Either toJson variant can then run any number of times, but the sections
 * are not refreshed after construction.
 */
package com.mobile.li.mobilelog.bean.info;

import android.content.Context;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.li.mobilelog.bean.info.baseinfo.AppBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.DeviceBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.LocationInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.LogBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.NetworkBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.UserBasicInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：基础信息，包括app、device、network、log、user及location基础信息
 */
public class BasicInfo implements BaseBeanInterface {


    private AppBasicInfo appBasicInfo;

    private DeviceBasicInfo deviceBasicInfo;

    private NetworkBasicInfo networkBasicInfo;

    private LogBasicInfo logBasicInfo;

    private UserBasicInfo userBasicInfo;

    private LocationInfo locationInfo;

    public BasicInfo(Context context, String logName, String userName) {
        appBasicInfo = AppBasicInfo.getInstance();
        deviceBasicInfo = DeviceBasicInfo.getInstance();
        networkBasicInfo = new NetworkBasicInfo(DeviceUtil.getNetworkTypeName(context), DeviceUtil.getLocalIp(context));
        // The log part gets a fresh id from DeviceUtil.generateId and a creation time as a decimal
        // string of milliseconds since the epoch, so each BasicInfo carries its own stamp.
        logBasicInfo = new LogBasicInfo(DeviceUtil.generateId(), logName, "" + (new Date()).getTime());
        userBasicInfo = new UserBasicInfo(userName);
        locationInfo = new LocationInfo(LogConfig.userId);
    }

    @Override
    public void fromJson(JSONObject jsonObj) {

    }

    @Override
    public JSONObject toJson() {
        // Every field is dereferenced without a null check, so this relies on the constructor
        // having filled all six; on a JSONException the trace is printed and the keys added so far
        // are returned.
        JSONObject json = new JSONObject();
        try {
            json.put("abi", appBasicInfo.toJson());
            json.put("dbi", deviceBasicInfo.toJson());
            json.put("nbi", networkBasicInfo.toJson());
            json.put("lbi", logBasicInfo.toJson());
            json.put("ubi", userBasicInfo.toJson());
            json.put("lci", locationInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Merges the sections into a caller-owned object instead of a new one and skips any null
     * section; an existing "abi" to "lci" key in that object is replaced.
     */
    public void toJson(JSONObject jsonObject) {
        try {
            if (appBasicInfo != null) {
                jsonObject.put("abi", appBasicInfo.toJson());
            }
            if (deviceBasicInfo != null) {
                jsonObject.put("dbi", deviceBasicInfo.toJson());
            }
            if (networkBasicInfo != null) {
                jsonObject.put("nbi", networkBasicInfo.toJson());
            }
            if (logBasicInfo != null) {
                jsonObject.put("lbi", logBasicInfo.toJson());
            }
            if (userBasicInfo != null) {
                jsonObject.put("ubi", userBasicInfo.toJson());
            }
            if (locationInfo != null) {
                jsonObject.put("lci", locationInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
