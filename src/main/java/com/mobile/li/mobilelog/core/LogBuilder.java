/*
 * Turns log beans into the JSON objects that LogManager2 stores as records. build picks a private
 * builder by log type; each builder first writes shared fields through BasicInfo and then adds its
 * type-specific sections. Three static fields carry state across calls: experiment infos
 * registered by key, the JSON of the latest user action, and that action's experiment info.
 * buildUserAction sets the last two, buildPV embeds the cached action, and bindExpInfo attaches
 * experiment info to areas, so the order in which logs are built changes the output.
 */
package com.mobile.li.mobilelog.core;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.AppActionDownLoadVideoLog;
import com.mobile.li.mobilelog.bean.AppActionLog;
import com.mobile.li.mobilelog.bean.AppActionNetworkLog;
import com.mobile.li.mobilelog.bean.AppActionVideoLog;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.ExpLog;
import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.UserActionLog;
import com.mobile.li.mobilelog.bean.info.BasicInfo;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogBuilder {

    /**
     * Experiment info keyed by the name given to putExp; bindExpInfo looks entries up by area id,
     * so the two must match. A repeated key replaces the earlier entry.
     */
    private static Map<String, ExpInfo> expInfoMap = new HashMap<>();
    /**
     * JSON text of the most recently built user action; stays null until the first one, and
     * buildPV nests it under "pua".
     */
    private static String userActionJson;
    /**
     * Experiment info of the latest user action's area, or null; bindExpInfo falls back to it.
     */
    private static ExpInfo lastExpInfo;


    /**
     * Logs the map size before and after the put, which shows whether the key was new.
     */
    public static void putExp(String exp, ExpInfo ei){



        Logger.error("MobileLogCreate", "---start exp:" + expInfoMap.size());
        expInfoMap.put(exp, ei);
        Logger.error("MobileLogCreate", "---end exp:" + expInfoMap.size());
    }



    /**
     * A registered entry for the area id wins, otherwise the last user action's info is used.
     * Example: with "a1" registered, area "a1" gets that entry and area "a2" gets lastExpInfo,
     * which may be null. A null area or empty id leaves everything unchanged.
     */
    public static void bindExpInfo(AreaInfo areaInfo){
        if(areaInfo == null || TextUtils.isEmpty(areaInfo.getArea_id()))
            return;
        ExpInfo expInfo = expInfoMap.get(areaInfo.getArea_id());
        if(expInfo != null){
            areaInfo.setExpInfo(expInfo);
        }else{
            areaInfo.setExpInfo(lastExpInfo);
        }
    }

    /**
     * Dispatches on the log type string and casts to the matching subclass; the type must be "PV",
     * "Exp", "UserAction" or "AppAction", any other value yields an empty object, and a null type
     * throws.
     */
    public static JSONObject build(Context context, BaseLog log){


        if(log.getLog_type().equals("PV")){
            return buildPV(context, (PVLog) log);
        }else if (log.getLog_type().equals("Exp")){
            return buildExp(context, (ExpLog) log);
        }else if(log.getLog_type().equals("UserAction")){
            return buildUserAction(context, (UserActionLog) log);
        }else if(log.getLog_type().equals("AppAction")){

            return buildAppAction(context, (AppActionLog) log);
        }

        return new JSONObject();
    }

    public static JSONObject buildError(Context context, ErrorLog log){

        JSONObject jsonObject = new JSONObject();
        try {

            // Error records pass an empty log type to BasicInfo and take the user id from the
            // error log.
            BasicInfo basicInfo = new BasicInfo(context, "", log.getUserId());
            basicInfo.toJson(jsonObject);

            if(log != null){
                jsonObject.put("errorMessage", log.getErrorMessage());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The error fields are nested as a JSON string, not an object, under "error_format" in the
        // returned root.
        JSONObject root = new JSONObject();
        try {
            root.put("error_format", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return root;
    }

    /**
     * Writes basic info and, for three action types, an "aai" object whose "daai", "pi" and "ai"
     * members appear only when the matching part is non-null. Other action types get no "aai" at
     * all.
     */
    private static JSONObject buildAppAction(Context context, AppActionLog log){

        JSONObject jsonObject = new JSONObject();
        try {

            BasicInfo basicInfo = new BasicInfo(context, log.getLog_type(), log.getUser_id());
            basicInfo.toJson(jsonObject);

            // The action type string decides which subclass the log is cast to, so it must match
            // the log's real class or the cast throws.
            if(log.getLog_action_type().equals("AppActionNetWork")){
                AppActionNetworkLog appActionLog = (AppActionNetworkLog)log;
                JSONObject aai = new JSONObject();
                if(appActionLog.getNetworkMonitorActionInfo() != null)
                    aai.put("daai", appActionLog.getNetworkMonitorActionInfo().toJson());
                if(appActionLog.getPageInfo() != null)
                    aai.put("pi", appActionLog.getPageInfo().toJson());
                jsonObject.put("aai", aai);
            }else if(log.getLog_action_type().equals("AppActionVideo")){
                AppActionVideoLog appActionLog = (AppActionVideoLog)log;
                JSONObject aai = new JSONObject();
                if(appActionLog.getVideoMintorActionInfo() != null)
                    aai.put("daai", appActionLog.getVideoMintorActionInfo().toJson());
                if(appActionLog.getPageInfo() != null)
                    aai.put("pi", appActionLog.getPageInfo().toJson());
                if(appActionLog.getAreaInfo() != null) {
                    // Bound before serializing so the area's JSON includes the experiment info.
                    bindExpInfo(appActionLog.getAreaInfo());
                    aai.put("ai", appActionLog.getAreaInfo().toJson());
                }

                jsonObject.put("aai", aai);
            }else if(log.getLog_action_type().equals("AppActionNoFlowDownload")){
                AppActionDownLoadVideoLog appActionLog = (AppActionDownLoadVideoLog)log;
                JSONObject aai = new JSONObject();
                if(appActionLog.getmDownloadVideoActionInfo() != null)
                    aai.put("daai", appActionLog.getmDownloadVideoActionInfo().toJson());
                jsonObject.put("aai", aai);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Builds the "uai" section, then caches results for later calls: the full JSON text for
     * buildPV and the area's experiment info for bindExpInfo.
     */
    private static JSONObject buildUserAction(Context context, UserActionLog log){

        JSONObject jsonObject = new JSONObject();
        try {

            BasicInfo basicInfo = new BasicInfo(context, log.getLog_type(), log.getUser_id());
            basicInfo.toJson(jsonObject);

            if(log != null){
                // Runs before lastExpInfo is updated, so an unregistered area here inherits the
                // info of the previous user action.
                bindExpInfo(log.getAreaInfo());
                jsonObject.put("uai", log.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cached after the try block, so it still holds the partial object if a JSON step failed.
        userActionJson = jsonObject.toString();

        // A user action without an area clears lastExpInfo, so later unregistered areas get null.
        if(log.getAreaInfo() != null)
            lastExpInfo = log.getAreaInfo().getExpInfo();
        else
            lastExpInfo = null;

        return jsonObject;
    }

    private static JSONObject buildExp(Context context, ExpLog log){
        JSONObject jsonObject = new JSONObject();
        try {

            BasicInfo basicInfo = new BasicInfo(context, log.getLog_type(), log.getUser_id());
            basicInfo.toJson(jsonObject);

            if(log.getPageInfo() != null)
                jsonObject.put("pi", log.getPageInfo().toJson());

            // A null or empty item list still produces an empty "eii" array, so the key is present
            // in both cases.
            if(log.getExpItemsInfo() != null && log.getExpItemsInfo().size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for (ExpItemsInfo expItemsInfo : log.getExpItemsInfo()){
                    // Each item's area gets experiment info before it is serialized.
                    bindExpInfo(expItemsInfo.getAreaInfo());
                    jsonArray.put(expItemsInfo.toJson());
                }

                jsonObject.put("eii", jsonArray);

            }else {
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("eii", jsonArray);
            }


        }catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    /**
     * Page views carry basic info, the page section when present, and the last user action as
     * "pua".
     */
    private static JSONObject buildPV(Context context, PVLog log){
        JSONObject jsonObject = new JSONObject();
        try {

            BasicInfo basicInfo = new BasicInfo(context, log.getLog_type(), log.getUser_id());
            basicInfo.toJson(jsonObject);
            if(log.getPageInfo() != null)
                jsonObject.put("pi", log.getPageInfo().toJson());
            if(!TextUtils.isEmpty(userActionJson))
                jsonObject.put("pua", new JSONObject(userActionJson));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
