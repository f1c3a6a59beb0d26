/*
 * Holds one creative from an ad plan, read from JSON by the static factory: its cid, click value,
 * exposure and click tracking strings, and an optional lua object.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import org.json.JSONObject;

public class LiAdInfoCreativeProtocol extends LiAdBaseProtocol {

    private String cid;
    private String click;
    private String expTrack;
    private String clkTrack;
    private LiAdInfoLuaProtocol lua;

    public LiAdInfoLuaProtocol getLua() {
        return lua;
    }

    public void setLua(LiAdInfoLuaProtocol lua) {
        this.lua = lua;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getExpTrack() {
        return expTrack;
    }

    public void setExpTrack(String expTrack) {
        this.expTrack = expTrack;
    }

    public String getClkTrack() {
        return clkTrack;
    }

    public void setClkTrack(String clkTrack) {
        this.clkTrack = clkTrack;
    }

    /**
     * String fields default to empty strings when their keys are missing.
     */
    public static LiAdInfoCreativeProtocol getLiAdInfoCreativeProtocol(JSONObject jsonObject){
        LiAdInfoCreativeProtocol protocol=new LiAdInfoCreativeProtocol();
        protocol.setCid(jsonObject.optString("cid",""));
        protocol.setClick(jsonObject.optString("click",""));
        protocol.setExpTrack(jsonObject.optString("expTrack",""));
        protocol.setClkTrack(jsonObject.optString("clkTrack",""));
        // lua stays null when the key is missing or its value is not a JSON object, so callers
        // must check getLua before use.
        if(jsonObject.optJSONObject("lua")!=null){
            protocol.setLua(LiAdInfoLuaProtocol.getLiAdInfoLuaProtocol(jsonObject.optJSONObject("lua")));
        }
        return protocol;
    }
}
