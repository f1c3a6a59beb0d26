/*
 * Holds one script reference parsed from a response's JSON.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

/**
 * A script reference of a response: where to fetch it and its md5 ("" when absent).
 */
public class LiAdInfoLuaProtocol extends LiAdBaseProtocol {
    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * jsonObject must be non-null; a missing url or md5 key becomes "", never null.
     */
    public static LiAdInfoLuaProtocol getLiAdInfoLuaProtocol(JSONObject jsonObject) {
        LiAdInfoLuaProtocol protocol = new LiAdInfoLuaProtocol();
        protocol.setUrl(jsonObject.optString("url", ""));
        protocol.setMd5(jsonObject.optString("md5", ""));
        return protocol;
    }
}
