/*
 * Holds one ad plan: its pid, its begin and end times as strings, and the creatives parsed from
 * its creatives array.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiAdInfoPlanProtocol extends LiAdBaseProtocol {

    private String beginTime;
    private String endTime;
    private List<LiAdInfoCreativeProtocol> creatives;
    private String pid;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<LiAdInfoCreativeProtocol> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<LiAdInfoCreativeProtocol> creatives) {
        this.creatives = creatives;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public static LiAdInfoPlanProtocol getLiAdInfoPlanProtocol(JSONObject jsonObject){
        LiAdInfoPlanProtocol planProtocol=new LiAdInfoPlanProtocol();
        planProtocol.setPid(jsonObject.optString("pid",""));
        planProtocol.setBeginTime(jsonObject.optString("beginTime",""));
        planProtocol.setEndTime(jsonObject.optString("endTime",""));
        // The list is set even when the array is missing or empty, so getCreatives after parsing
        // is never null.
        List<LiAdInfoCreativeProtocol> creativeProtocolList=new ArrayList<>();
        JSONArray temCreatives=jsonObject.optJSONArray("creatives");
        if(temCreatives!=null&&temCreatives.length()>0){
            // The try wraps the whole loop, so an element that is not a JSON object stops parsing
            // there. For [obj, 5, obj] only the first creative is kept, and the plan is still
            // returned.
            try {
                for(int i=0;i<temCreatives.length();i++){
                    creativeProtocolList.add(LiAdInfoCreativeProtocol.getLiAdInfoCreativeProtocol(temCreatives.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        planProtocol.setCreatives(creativeProtocolList);
        return planProtocol;
    }
}
