/*
 * Holds the list of video addresses returned for one work. invalidate turns a null list into an
 * empty one and invalidates each entry. operateData then numbers the entries from 1, with the list
 * size as count and this response's request id, and assumes invalidate has already made the list
 * non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.video;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品的视频地址列表。
 */
public class VideoListProtocol extends BaseProtocol {

    private List<VideoInfo> videos;

    @Override
    public void invalidate() {
        super.invalidate();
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
        // With two addresses, they get positions 1 and 2, each with count 2.
        for (int i = 0; i < videos.size(); i++) {
            VideoInfo info = videos.get(i);
            info.setLogCount(videos.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
