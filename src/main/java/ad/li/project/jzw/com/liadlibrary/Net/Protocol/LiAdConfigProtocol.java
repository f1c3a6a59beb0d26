/*
 * Holds the three server URLs read from the configs object of the loading response: the
 * ad-by-location URL, the log upload URL and the ad-by-object URL.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

public class LiAdConfigProtocol extends LiAdBaseProtocol {
    private String getAdByLocUrl;
    private String postAdDatasUrl;
    private String getAdByObjUrl;

    public String getGetAdByLocUrl() {
        return getAdByLocUrl;
    }

    public void setGetAdByLocUrl(String getAdByLocUrl) {
        this.getAdByLocUrl = getAdByLocUrl;
    }

    public String getPostAdDatasUrl() {
        return postAdDatasUrl;
    }

    public void setPostAdDatasUrl(String postAdDatasUrl) {
        this.postAdDatasUrl = postAdDatasUrl;
    }

    public String getGetAdByObjUrl() {
        return getAdByObjUrl;
    }

    public void setGetAdByObjUrl(String getAdByObjUrl) {
        this.getAdByObjUrl = getAdByObjUrl;
    }

    /**
     * Missing keys become empty strings, never null, so NetManager's isEmpty checks treat an
     * absent URL and a blank one alike.
     */
    public static LiAdConfigProtocol getLiAdConfigProtocol(JSONObject jsonObject){
        LiAdConfigProtocol protocol=new LiAdConfigProtocol();
        protocol.setGetAdByLocUrl(jsonObject.optString("getAdByLocUrl",""));
        protocol.setPostAdDatasUrl(jsonObject.optString("postAdDatasUrl",""));
        protocol.setGetAdByObjUrl(jsonObject.optString("getAdByObjUrl",""));
        return protocol;
    }
}
