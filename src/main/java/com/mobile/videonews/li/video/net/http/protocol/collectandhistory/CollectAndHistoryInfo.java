/*
 * Holds one favorites-or-history entry: a type string plus a content item and a video item, both
 * nested protocols. invalidate replaces a missing type with an empty string and missing nested
 * objects with fresh ones, then invalidates each. operateData then passes processing down to both.
 */
package com.mobile.videonews.li.video.net.http.protocol.collectandhistory;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

/**
 * 收藏和历史记录条目
 */
public class CollectAndHistoryInfo extends BaseNextUrlProtocol {

    private String otype;
    private ListContInfo contInfo;
    private PaikeVideoInfo videoInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for both null and an empty string, so after this otype is
        // never null.
        if (TextUtils.isEmpty(otype)) {
            otype = "";
        }
        if (contInfo == null) {
            contInfo = new ListContInfo();
        }
        contInfo.invalidate();
        if (videoInfo == null) {
            videoInfo = new PaikeVideoInfo();
        }
        videoInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // These null checks let operateData run even if invalidate was skipped; after invalidate
        // both objects always exist.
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
