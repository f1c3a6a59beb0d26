/*
 * Holds the extra details of a user-action log entry: resolution, video, share, comment, word, url
 * and setting values. It maps them to a JSON object with short keys and is nested under "exi" by
 * DetailUserActionInfo. fromJson fills all nine fields with optString. toJson always writes all
 * nine keys, substituting LogConfig.sessionId for any field that is null or empty.
 */
package com.mobile.li.mobilelog.bean.info.userActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为
 */
public class Extrainfo implements BaseBeanInterface {
    /**
     * 分辨率
     */
    private String resolution;
    /**
     * 视频ID
     */
    private String videoid;
    /**
     * Written under "sht"; share_child_type below goes under "shct".
     */
    private String share_type;
    private String share_child_type;
    /**
     * 评论ID
     */
    private String commentid;
    /**
     * word_type, raw_word, url and settingstatus map to "wt", "rw", "u" and "sst".
     */
    private String word_type;
    private String raw_word;
    private String url;
    private String settingstatus;

    public Extrainfo() {
    }

    /**
     * Only commentid is set here; the other eight fields stay null, so toJson writes
     * LogConfig.sessionId for each of them.
     */
    public Extrainfo(String commentid) {
        this.commentid = commentid;
    }

    @Override
    public void fromJson(JSONObject json) {
        // A null object leaves every field as it was, so an Extrainfo built by
        // DetailUserActionInfo from a missing "exi" keeps all fields null.
        if (json == null) {
            return;
        }
        // optString gives an empty string for a missing key, so each call overwrites its field.
        // For example, {"vid":"42"} sets videoid to "42" and the other eight fields to "".
        this.resolution = json.optString("rs");
        this.videoid = json.optString("vid");
        this.share_type = json.optString("sht");
        this.share_child_type = json.optString("shct");
        this.commentid = json.optString("comid");
        this.word_type = json.optString("wt");
        this.raw_word = json.optString("rw");
        this.url = json.optString("u");
        this.settingstatus = json.optString("sst");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            // Each field follows the same rule: a non-empty value is written as is, while null or
            // "" becomes LogConfig.sessionId. So a field read as "" from a missing key comes back
            // out as the session id.
            if (!TextUtils.isEmpty(resolution)) {
                jo.put("rs", resolution);
            } else {
                jo.put("rs", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(videoid)) {
                jo.put("vid", videoid);
            } else {
                jo.put("vid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(share_type)) {
                jo.put("sht", share_type);
            } else {
                jo.put("sht", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(share_child_type)) {
                jo.put("shct", share_child_type);
            } else {
                jo.put("shct", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(commentid)) {
                jo.put("comid", commentid);
            } else {
                jo.put("comid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(word_type)) {
                jo.put("wt", word_type);
            } else {
                jo.put("wt", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(raw_word)) {
                jo.put("rw", raw_word);
            } else {
                jo.put("rw", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(url)) {
                jo.put("u", url);
            } else {
                jo.put("u", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(settingstatus)) {
                jo.put("sst", settingstatus);
            } else {
                jo.put("sst", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            // On failure the trace is printed and the keys already put are returned.
            e.printStackTrace();
        }
        return jo;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getShare_child_type() {
        return share_child_type;
    }

    public void setShare_child_type(String share_child_type) {
        this.share_child_type = share_child_type;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getWord_type() {
        return word_type;
    }

    public void setWord_type(String word_type) {
        this.word_type = word_type;
    }

    public String getRaw_word() {
        return raw_word;
    }

    public void setRaw_word(String raw_word) {
        this.raw_word = raw_word;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSettingstatus() {
        return settingstatus;
    }

    public void setSettingstatus(String settingstatus) {
        this.settingstatus = settingstatus;
    }
}
