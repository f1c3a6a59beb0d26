/*
 * Parses the loading response that NetManager fetches: a cityCode that NetManager sends back as
 * the X-City-Code header, and the configs object holding the request and log URLs.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiAdLoadingProtocol extends LiAdBaseProtocol {
    private String cityCode;
    private LiAdConfigProtocol configs;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public LiAdConfigProtocol getConfigs() {
        return configs;
    }

    public void setConfigs(LiAdConfigProtocol configs) {
        this.configs = configs;
    }

    /**
     * Returns null for empty text or text that is not JSON. A parsed result has null configs when
     * the key is missing or not an object, which NetManager treats as no usable config.
     */
    public static LiAdLoadingProtocol getLiAdLoadingProtocol(String result){
        if(TextUtils.isEmpty(result))return null;
        try {
            JSONObject jsonObject=new JSONObject(result);
            LiAdLoadingProtocol protocol=new LiAdLoadingProtocol();
            protocol.setCityCode(jsonObject.optString("cityCode",""));
            if(jsonObject.optJSONObject("configs")!=null){
                protocol.setConfigs(LiAdConfigProtocol.getLiAdConfigProtocol(jsonObject.optJSONObject("configs")));
            }
            return protocol;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
