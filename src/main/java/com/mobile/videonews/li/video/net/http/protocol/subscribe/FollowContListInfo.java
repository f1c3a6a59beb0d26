/*
 * Carries one follow-feed entry whose payload sits in contInfo or videoInfo, with otype telling
 * which. Both lifecycle methods first run the base class step, then forward the same call to
 * whichever payload is non-null, so an entry missing one payload passes through without a null
 * dereference.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

/**
 * 订阅流中的一项：otype 1 为作品（contInfo），8 为拍客视频（videoInfo）。
 */
public class FollowContListInfo extends BaseLogProtocol {

    private String otype;
    private ListContInfo contInfo;
    private PaikeVideoInfo videoInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing otype becomes an empty string, so callers comparing it after invalidate get a
        // non-null value.
        if (TextUtils.isEmpty(otype)) {
            otype = "";
        }
        if (contInfo != null) {
            contInfo.invalidate();
        }
        if (videoInfo != null) {
            videoInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // No count, position or request id is passed on to the payloads here;
        // FollowContListProtocol sets those on this entry, not on contInfo or videoInfo.
        if (contInfo != null) {
            contInfo.operateData();
        }
        if (videoInfo != null) {
            videoInfo.operateData();
        }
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
