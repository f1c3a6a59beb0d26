/*
 * Holds a live stream's state: status, stream status, start time, an appointment flag, host label
 * and message, and the stream's videos. invalidate() turns null strings into "" and a null videos
 * list into an empty one, then invalidates each video. operateData() numbers the videos and passes
 * down the request id. invalidate() must precede operateData(), because the numbering loop reads
 * videos without a null check. ListContInfo.toListContInfo() copies getStatus() from this class
 * into its liveStatus field.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播信息。status：0 未开始，1 直播中，2 已结束。
 */
public class LiveInfo extends BaseLogProtocol {

    private String status;
    /**
     * Kept separate from status; this class only normalizes it and never reads it.
     */
    private String stream_status;
    private String startTime;
    private String isAppoint;
    private String hostLabel;
    private String hostMsg;
    private List<VideoInfo> videos;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(stream_status)) {
            stream_status = "";
        }
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if (TextUtils.isEmpty(isAppoint)) {
            isAppoint = "";
        }
        if (TextUtils.isEmpty(hostLabel)) {
            hostLabel = "";
        }
        if (TextUtils.isEmpty(hostMsg)) {
            hostMsg = "";
        }
        // A missing list becomes empty so that operateData() can loop without a null check.
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo info : videos) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // With two videos, they receive positions 1 and 2, each with count 2 and this object's
        // request id, before their own operateData() runs.
        for (int i = 0; i < videos.size(); i++) {
            VideoInfo info = videos.get(i);
            info.setLogCount(videos.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStream_status() {
        return stream_status;
    }

    public void setStream_status(String stream_status) {
        this.stream_status = stream_status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getIsAppoint() {
        return isAppoint;
    }

    public void setIsAppoint(String isAppoint) {
        this.isAppoint = isAppoint;
    }

    public String getHostLabel() {
        return hostLabel;
    }

    public void setHostLabel(String hostLabel) {
        this.hostLabel = hostLabel;
    }

    public String getHostMsg() {
        return hostMsg;
    }

    public void setHostMsg(String hostMsg) {
        this.hostMsg = hostMsg;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
