/*
 * A process-wide singleton holds device and app identity and builds the custom X- headers for API
 * requests. init captures the version, OS, brand and model, channel and operator id, and resets
 * clientId and deviceToken. refreshNetworkInfo reruns init, then derives clientId as the MD5 of
 * the device id. buildHeaders reads these fields on each call, so it reflects the last init or
 * refresh. ProtocolRequest compares response uuids against getClientId.
 */
package com.mobile.videonews.li.video.net.http.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSDeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
    public static final String CLIENT_VERSION_HEADER = "X-Client-Version";
    public static final String PLATFORM_TYPE_HEADER = "X-Platform-Type";
    public static final String PLATFORM_VERSION_HEADER = "X-Platform-Version";
    public static final String CHANNEL_CODE_HEADER = "X-Channel-Code";
    public static final String IMSI_HEADER = "X-IMSI";
    public static final String CLIENT_AGENT_HEADER = "X-Client-Agent";
    public static final String CLIENT_HASH_HEADER = "X-Client-Hash";
    public static final String CLIENT_ID_HEADER = "X-Client-ID";
    public static final String SERIAL_NUM_HEADER = "X-Serial-Num";

    private static RequestHeaders instance;

    /**
     * Created lazily under the class lock. The instance holds no data until init or
     * refreshNetworkInfo runs, and before that the getters return null.
     */
    public static synchronized RequestHeaders getInstance() {
        if (null == instance) {
            instance = new RequestHeaders();
        }
        return instance;
    }

    private Context context;
    private String clientVersion;
    private String platformVersion;
    private String channelCode;
    private String imsi;
    private String agentInfo;
    private String clientId;
    private String deviceToken;
    private JSDeviceInfo deviceInfo;

    private RequestHeaders() {
    }

    public void init(Context context) {
        this.context = context;
        // Calling init on its own wipes a previously derived clientId, so the Client-ID header
        // disappears until refreshNetworkInfo runs.
        this.clientId = "";
        this.deviceToken = "";
        this.clientVersion = SystemUtils.getVersionName(this.context);
        this.platformVersion = DeviceUtil.getOsVersion();
        String brand = DeviceUtil.getBrand();
        // The brand is URL-encoded for the agent string. If encoding throws, the raw brand is
        // kept.
        try {
            brand = URLEncoder.encode(DeviceUtil.getBrand(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The agent string is brand, model and OS version joined by underscores.
        this.agentInfo = brand + "_" + DeviceUtil.getModel() + "_" + DeviceUtil.getOsVersion();
        this.channelCode = MelsaNorApplication.getInstance().getMarketChannel();
        deviceInfo = new JSDeviceInfo(context);
        this.imsi = deviceInfo.getOperateId();
    }

    public  void refreshNetworkInfo(Context context) {
        init(context);
        this.deviceToken = SystemUtils.getDeviceId(this.context);
        // If the device id is empty, clientId keeps the value init gave it.
        if (!TextUtils.isEmpty(this.deviceToken)) {
            this.clientId = EncodeUtils.md5(this.deviceToken);
        }
        Log.e("asasasasasa", "request = " + deviceToken + ":" + this.clientId);


    }


    public Map<String, String> buildHeaders() {
        // Seconds since the epoch, used both as the serial number and as input to the hash.
        long time = new Date().getTime() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        map.put(RequestHeaders.SERIAL_NUM_HEADER, time + "");
        map.put(RequestHeaders.CLIENT_AGENT_HEADER, this.agentInfo);
        if(!TextUtils.isEmpty(this.clientId)){
            map.put(RequestHeaders.CLIENT_ID_HEADER, clientId);
        }
        // The hash is md5 of the seconds value followed by clientId. For time 100 and clientId
        // "ab" it is md5("100ab"). It is always sent, even when Client-ID is left out.
        map.put(RequestHeaders.CLIENT_HASH_HEADER, EncodeUtils.md5(time + clientId));
        map.put(RequestHeaders.CLIENT_VERSION_HEADER, clientVersion);
        map.put(RequestHeaders.PLATFORM_TYPE_HEADER, "2");
        map.put(RequestHeaders.PLATFORM_VERSION_HEADER, platformVersion);
        map.put(RequestHeaders.CHANNEL_CODE_HEADER, channelCode);
        // Only IMSI is skipped when empty. The other values are put even if they are null.
        if (!TextUtils.isEmpty(imsi)) {
            map.put(RequestHeaders.IMSI_HEADER, imsi);
        }
        return map;
    }

    public String getClientTag() {
        // The format is agentInfo;clientId; with both trailing separators present.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(this.agentInfo);
        stringBuffer.append(";");
        String sha1Uuid = clientId;
        stringBuffer.append(sha1Uuid);
        stringBuffer.append(";");
        return stringBuffer.toString();
    }

    public String getAgentInfo() {
        return agentInfo;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getImsi() {
        return imsi;
    }

    public JSDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getClientId() {
        return clientId;
    }
}
