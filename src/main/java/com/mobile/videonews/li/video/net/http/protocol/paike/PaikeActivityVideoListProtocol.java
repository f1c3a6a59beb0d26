/*
 * Holds three independent lists of PaikeVideoInfo: videoList, hotVideoList and myVideoList.
 * invalidate treats them one after another, making each non-null and normalizing its items.
 * operateData then forwards to every item of the three lists in the same order. Because
 * operateData has no null checks, it depends on invalidate having run, or on all three setters
 * having received non-null lists.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class PaikeActivityVideoListProtocol extends BaseNextUrlProtocol {

    private List<PaikeVideoInfo> videoList;
    private List<PaikeVideoInfo> hotVideoList;
    private List<PaikeVideoInfo> myVideoList;

    @Override
    public void invalidate() {
        super.invalidate();
        // Each list is handled on its own, so a missing hot or personal list becomes empty without
        // affecting the others. For example, a response with only videoList set ends with two
        // empty lists beside it.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        for (PaikeVideoInfo info : videoList) {
            info.invalidate();
        }
        if (hotVideoList == null) {
            hotVideoList = new ArrayList<>();
        }
        for (PaikeVideoInfo info : hotVideoList) {
            info.invalidate();
        }
        if (myVideoList == null) {
            myVideoList = new ArrayList<>();
        }
        for (PaikeVideoInfo info : myVideoList) {
            info.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        for (PaikeVideoInfo info : videoList) {
            info.operateData();
        }
        for (PaikeVideoInfo info : hotVideoList) {
            info.operateData();
        }
        for (PaikeVideoInfo info : myVideoList) {
            info.operateData();
        }
    }

    public List<PaikeVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<PaikeVideoInfo> videoList) {
        this.videoList = videoList;
    }

    public List<PaikeVideoInfo> getHotVideoList() {
        return hotVideoList;
    }

    public void setHotVideoList(List<PaikeVideoInfo> hotVideoList) {
        this.hotVideoList = hotVideoList;
    }

    public List<PaikeVideoInfo> getMyVideoList() {
        return myVideoList;
    }

    public void setMyVideoList(List<PaikeVideoInfo> myVideoList) {
        this.myVideoList = myVideoList;
    }
}
