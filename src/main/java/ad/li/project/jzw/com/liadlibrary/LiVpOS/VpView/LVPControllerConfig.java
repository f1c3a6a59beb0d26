/*
 * Serializable settings for one LVPController: the ad identifier sent as contId, the platform type
 * that picks the request objType, and extra request parameters copied into the ad-info query.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import java.io.Serializable;
import java.util.Map;

public class LVPControllerConfig implements Serializable{
    /***
     * 视频广告标识（请求时作为 contId 传递）
     */
    private String identifier;
    /***
     * videoOS还是LiveOS
     */
    private LVPConfigType type;
    /***
     * 额外参数键值对
     */
    private Map<String,String> extendMap;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public LVPConfigType getType() {
        return type;
    }

    public void setType(LVPConfigType type) {
        this.type = type;
    }

    public Map<String, String> getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(Map<String, String> extendMap) {
        this.extendMap = extendMap;
    }

    /**
     * LVPController sends objType "2" for LiveOS and "1" for VideoOS or a null type.
     */
    public static enum LVPConfigType{
        VideoOS,LiveOS
    }
}
