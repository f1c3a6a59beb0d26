/*
 * Describes one video download event, start or completion, together with its video list, content
 * id, package size, status code, experiment ids and an s value, and converts it to and from a flat
 * JSON object. Each field maps to one short key, the same in fromJson and toJson: at, vidl, cidl,
 * ps, dc, fid, aeid and s. There are no getters or setters, so values come only from the
 * constructor or fromJson.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：视频下载监控记录，记录视频切片信息和视频切片下载情况
 */
public class DownloadVideoActionInfo implements BaseBeanInterface {

    /**
     * 视频下载开始时，固定为download_start；
     * 视频下载结束时，固定为download_complete；
     */
    private String act_type;

    /**
     * 视频列表
     */
    private String video_list;

    /**
     * 视频内容id
     */
    private String content_id;

    /**
     * 下载包大小
     */
    private String package_size;
    /**
     * 下载状态码
     */
    private String down_code;


    /**
     * 前端实验ID
     */
    private String front_exp_id;

    /**
     * 算法实验ID
     */
    private String algorighm_exp_id;

    /**
     * s的值
     */
    private String s_value;

    public DownloadVideoActionInfo(boolean isActionType, String video_list, String content_id, String package_size,
                                   String down_code, String front_exp_id, String algorighm_exp_id, String s_value) {
        // The boolean picks the type: true gives "download_start" and false gives
        // "download_complete"; this constructor can produce no other type.
        if (isActionType) {
            this.act_type = "download_start";
        } else {
            this.act_type = "download_complete";
        }
        this.video_list = video_list;
        this.content_id = content_id;
        this.package_size = package_size;
        this.down_code = down_code;
        this.front_exp_id = front_exp_id;
        this.algorighm_exp_id = algorighm_exp_id;
        this.s_value = s_value;
    }

    @Override
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // Missing keys become empty strings rather than null, and a null argument returns with all
        // fields unchanged.
        act_type = jsonObj.optString("at");
        video_list = jsonObj.optString("vidl");
        content_id = jsonObj.optString("cidl");
        package_size = jsonObj.optString("ps");
        down_code = jsonObj.optString("dc");
        front_exp_id = jsonObj.optString("fid");
        algorighm_exp_id = jsonObj.optString("aeid");
        s_value = jsonObj.optString("s");

    }

    @Override
    public JSONObject toJson() {
        // All eight keys are always written, and any field that is null or empty is replaced by
        // LogConfig.sessionId. For example, a null down_code yields "dc" holding the session id,
        // while "0" is kept as "0". A JSONException prints its trace, and the keys added so far
        // are returned.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(act_type)) {
                jsonObj.put("at", act_type);
            } else {
                jsonObj.put("at", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(video_list)) {
                jsonObj.put("vidl", video_list);
            } else {
                jsonObj.put("vidl", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(content_id)) {
                jsonObj.put("cidl", content_id);
            } else {
                jsonObj.put("cidl", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(package_size)) {
                jsonObj.put("ps", package_size);
            } else {
                jsonObj.put("ps", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(down_code)) {
                jsonObj.put("dc", down_code);
            } else {
                jsonObj.put("dc", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(front_exp_id)) {
                jsonObj.put("fid", front_exp_id);
            } else {
                jsonObj.put("fid", LogConfig.sessionId);
            }

            if (!TextUtils.isEmpty(algorighm_exp_id)) {
                jsonObj.put("aeid", algorighm_exp_id);
            } else {
                jsonObj.put("aeid", LogConfig.sessionId);
            }
            if (!TextUtils.isEmpty(s_value)) {
                jsonObj.put("s", s_value);
            } else {
                jsonObj.put("s", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

}
