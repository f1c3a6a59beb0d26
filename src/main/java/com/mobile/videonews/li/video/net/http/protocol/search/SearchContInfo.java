/*
 * Carries a ListContInfo, a PaikeVideoInfo and an otype string. invalidate creates empty instances
 * of both objects when they are missing, turns a null otype into an empty string and invalidates
 * both objects; operateData runs the base step and then each object's own operateData.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

public class SearchContInfo extends BaseNextUrlProtocol {

    private ListContInfo contInfo;
    private PaikeVideoInfo videoInfo;
    private String otype;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(otype)) otype = "";
        if (null == contInfo) contInfo = new ListContInfo();
        contInfo.invalidate();
        if (null == videoInfo) videoInfo = new PaikeVideoInfo();
        videoInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // These null checks only matter if operateData runs without invalidate first, since
        // invalidate always leaves both objects in place.
        if (null != contInfo) contInfo.operateData();
        if (null != videoInfo) videoInfo.operateData();
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public PaikeVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(PaikeVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
