/*
 * Holds one user-action log entry and converts it to and from a compact JSON object keyed "at",
 * "as" and a nested "exi" object that Extrainfo reads and writes. Given a non-null object,
 * fromJson reads both strings with optString and replaces the extra info with a new Extrainfo.
 * toJson writes both strings and falls back to LogConfig.sessionId when one is null or empty. It
 * writes "exi" only when extra info is set.
 */
package com.mobile.li.mobilelog.bean.info.userActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志
 */
public class DetailUserActionInfo implements BaseBeanInterface {
    private String act_type;
    private String act_semantic;
    private Extrainfo extrainfo;

    public DetailUserActionInfo() {
    }

    public DetailUserActionInfo(String act_type, String act_semantic, Extrainfo extrainfo) {
        this.act_type = act_type;
        this.act_semantic = act_semantic;
        this.extrainfo = extrainfo;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        this.act_type = json.optString("at");
        this.act_semantic = json.optString("as");

        // The Extrainfo is created even when "exi" is absent; optJSONObject then gives null, its
        // fromJson returns at once, and all of its fields stay null.
        this.extrainfo = new Extrainfo();
        this.extrainfo.fromJson(json.optJSONObject("exi"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();

        try {
            // Null or empty act_type is written as LogConfig.sessionId, so "at" is always present;
            // reading that JSON back yields the session id, not an empty string.
            if (!TextUtils.isEmpty(act_type)) {
                jo.put("at", act_type);
            } else {
                jo.put("at", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(act_semantic)) {
                jo.put("as", act_semantic);
            } else {
                jo.put("as", LogConfig.sessionId);
            }
            // A null extrainfo leaves "exi" out of the output entirely.
            if (extrainfo != null) {
                jo.put("exi", extrainfo.toJson());
            }

        } catch (JSONException e) {
            // On failure the trace is printed and whatever keys were already put are returned.
            e.printStackTrace();
        }
        return jo;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getAct_semantic() {
        return act_semantic;
    }

    public void setAct_semantic(String act_semantic) {
        this.act_semantic = act_semantic;
    }

    public Extrainfo getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(Extrainfo extrainfo) {
        this.extrainfo = extrainfo;
    }
}
