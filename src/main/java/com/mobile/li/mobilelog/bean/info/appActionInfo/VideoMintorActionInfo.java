/*
 * Captures one user action on a video page as a flat JSON object: the action type plus the video's
 * duration, resolution, content id, video id, play address and play id. All seven values are plain
 * strings passed through unchanged, so a resolution such as 480*640 is stored as that text rather
 * than parsed. The constructor, the setters and fromJson all write the same fields. toJson reads
 * them at call time, so setter changes made before it show up in the output.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用户播放视频监测，记录用户在视频页面上的行为信息。
 */
public class VideoMintorActionInfo implements BaseBeanInterface {

    /**
     * 播放视频行为类型
     */
    private String act_type;

    /**
     * 视频时长
     */
    private String video_time;

    /**
     * 视频分辨率 如480*640
     */
    private String video_resolution;

    /**
     * 视频内容id
     */
    private String content_id;

    /**
     * video_id
     */
    private String video_id;

    /**
     * 视频播放地址
     */
    private String video_url;

    /**
     * 视频播放id
     */
    private String play_id;

    /**
     * No value is checked here; nulls are allowed and are handled only when toJson runs.
     */
    public VideoMintorActionInfo(String act_type, String video_time, String video_resolution, String content_id,
                                 String video_id, String video_url, String play_id) {
        this.act_type = act_type;
        this.video_time = video_time;
        this.video_resolution = video_resolution;
        this.content_id = content_id;
        this.video_id = video_id;
        this.video_url = video_url;
        this.play_id = play_id;
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // The keys read here match the ones toJson writes: at, vt, vs, cid, vid, vu and plid. A
        // missing key gives an empty string, and a null argument returns without touching the
        // fields.
        act_type = jsonObj.optString("at");
        video_time = jsonObj.optString("vt");
        video_resolution = jsonObj.optString("vs");
        content_id = jsonObj.optString("cid");
        video_id = jsonObj.optString("vid");
        video_url = jsonObj.optString("vu");
        play_id = jsonObj.optString("plid");

    }

    @Override
    public JSONObject toJson() {
        // Every key is always written. TextUtils.isEmpty treats null and "" alike, and both are
        // replaced by LogConfig.sessionId, while a value made only of spaces counts as non-empty
        // and is kept as is. For example, with play_id null and video_time "30", the result has
        // "vt":"30" and "plid" set to the session id.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(act_type)) {
                jsonObj.put("at", act_type);
            } else {
                jsonObj.put("at", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(video_time)) {
                jsonObj.put("vt", video_time);
            } else {
                jsonObj.put("vt", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(video_resolution)) {
                jsonObj.put("vs", video_resolution);
            } else {
                jsonObj.put("vs", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(content_id)) {
                jsonObj.put("cid", content_id);
            } else {
                jsonObj.put("cid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(video_id)) {
                jsonObj.put("vid", video_id);
            } else {
                jsonObj.put("vid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(video_url)) {
                jsonObj.put("vu", video_url);
            } else {
                jsonObj.put("vu", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(play_id)) {
                jsonObj.put("plid", play_id);
            } else {
                jsonObj.put("plid", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            // On a JSONException, only the keys written before it are returned.
            e.printStackTrace();
        }
        return jsonObj;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }
}
