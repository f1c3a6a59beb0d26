/*
 * Parses an ad info response into its lid, its plans and an optional base lua object, and keeps
 * the full response text in adContent. The parser leaves luaUrl and luaPath unset; only their
 * setters assign them.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiAdInfoProtocol extends LiAdBaseProtocol {

    private String lid;
    private String adContent;
    private List<LiAdInfoPlanProtocol> plans;
    private String luaUrl;
    private String luaPath;
    private LiAdInfoLuaProtocol baseLua;


    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }


    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getLuaUrl() {
        return luaUrl;
    }

    public void setLuaUrl(String luaUrl) {
        this.luaUrl = luaUrl;
    }

    public String getLuaPath() {
        return luaPath;
    }

    public void setLuaPath(String luaPath) {
        this.luaPath = luaPath;
    }

    public List<LiAdInfoPlanProtocol> getPlans() {
        return plans;
    }

    public void setPlans(List<LiAdInfoPlanProtocol> plans) {
        this.plans = plans;
    }

    public LiAdInfoLuaProtocol getBaseLua() {
        return baseLua;
    }

    public void setBaseLua(LiAdInfoLuaProtocol baseLua) {
        this.baseLua = baseLua;
    }

    /**
     * Returns null when the text is not valid JSON, or when any plans element is not a JSON
     * object, because getJSONObject throws inside the same try. This differs from plan parsing,
     * which keeps the creatives read before a bad element. A missing plans array gives an empty
     * list, not null.
     */
    public static LiAdInfoProtocol getLiAdInfoProtocol(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            LiAdInfoProtocol infoProtocol=new LiAdInfoProtocol();
            infoProtocol.setLid(jsonObject.optString("lid",""));
            // Stores the raw text rather than a re-serialised object, so key order and formatting
            // match the server's response.
            infoProtocol.setAdContent(result);
            JSONArray plans=jsonObject.optJSONArray("plans");
            List<LiAdInfoPlanProtocol> planProtocolList=new ArrayList<>();
            if(plans!=null&&plans.length()>0){
                for(int i=0;i<plans.length();i++){
                    planProtocolList.add(LiAdInfoPlanProtocol.getLiAdInfoPlanProtocol(plans.getJSONObject(i)));
                }
            }
            if(jsonObject.optJSONObject("baseLua")!=null){
                infoProtocol.setBaseLua(LiAdInfoLuaProtocol.getLiAdInfoLuaProtocol(jsonObject.optJSONObject("baseLua")));
            }
            infoProtocol.setPlans(planProtocolList);
            return infoProtocol;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
