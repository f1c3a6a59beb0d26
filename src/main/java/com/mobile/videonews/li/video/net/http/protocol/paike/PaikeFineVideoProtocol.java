/*
 * Combines an optional PaikeConfigInfo with a list of NormalPaikeVideoInfo items. invalidate
 * normalizes the config when it is present and makes the list non-null. operateData processes the
 * config and each video, then registers stat log info for each one, all tagged with this
 * response's reqId.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.NormalPaikeVideoInfo;
import com.mobile.videonews.li.video.stat.StatCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍客精选视频及配置协议
 */
public class PaikeFineVideoProtocol  extends BaseProtocol{

    private PaikeConfigInfo configInfo;
    private List<NormalPaikeVideoInfo> videoList;

    @Override
    public void invalidate() {
        super.invalidate();
        if(configInfo != null){
            configInfo.invalidate();
        }
        if(videoList == null){
            videoList = new ArrayList<>();
        }
        for (NormalPaikeVideoInfo videoInfo : videoList) {
            videoInfo.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        if (configInfo != null) {
            // operateData runs before createLogInfo for the config and for every video, so logging
            // sees the processed values. The config is logged with StatCode.PAIKE_FINE_CONFIG,
            // empty strings and zeros.
            configInfo.operateData();
            configInfo.createLogInfo(getReqId(),StatCode.PAIKE_FINE_CONFIG, "", "", 0, 0);
        }

        // Each video is logged with StatCode.PAIKE_FINE_VIDEO and its own videoId. The loop needs
        // videoList to be non-null, which invalidate guarantees.
        for (int i = 0; i < videoList.size(); i++) {
            NormalPaikeVideoInfo videoInfo = videoList.get(i);
            videoInfo.operateData();
            videoInfo.createLogInfo(getReqId(),StatCode.PAIKE_FINE_VIDEO, videoInfo.getVideoId(), "1006", 0, 0);
        }
    }

    public PaikeConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(PaikeConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public List<NormalPaikeVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<NormalPaikeVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
