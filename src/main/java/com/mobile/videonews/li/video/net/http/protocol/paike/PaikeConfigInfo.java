/*
 * Holds configuration strings plus an optional AdLocInfo. invalidate replaces each missing string
 * with an empty one and normalizes the ad location when it is present, while operateData forwards
 * to the ad location only. PaikeFineVideoProtocol nests this class as configInfo and calls
 * createLogInfo on it after operateData.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

public class PaikeConfigInfo extends BaseLogProtocol {

    private String h5Url;//拍客说明h5地址
    private String bannerUrl;//banner广告地址
    private String sampleVideo;//拍客示例视频地址
    private String adId;//广告id
    private String sampleVideoSize;//示例视频的大小
    private AdLocInfo adLocInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty covers both null and zero length, so after invalidate every string
        // getter returns non-null. sampleVideoSize stays a string and is not parsed here.
        if(TextUtils.isEmpty(h5Url)){
            h5Url = "";
        }
        if(TextUtils.isEmpty(bannerUrl)){
            bannerUrl = "";
        }
        if(TextUtils.isEmpty(sampleVideo)){
            sampleVideo = "";
        }
        if(TextUtils.isEmpty(adId)){
            adId = "";
        }
        if(TextUtils.isEmpty(sampleVideoSize)){
            sampleVideoSize = "";
        }
        // adLocInfo is not created when absent, so getAdLocInfo can still return null, and both
        // lifecycle methods guard it.
        if(adLocInfo != null){
            adLocInfo.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        if(adLocInfo != null){
            adLocInfo.operateData();
        }
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getSampleVideo() {
        return sampleVideo;
    }

    public void setSampleVideo(String sampleVideo) {
        this.sampleVideo = sampleVideo;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSampleVideoSize() {
        return sampleVideoSize;
    }

    public void setSampleVideoSize(String sampleVideoSize) {
        this.sampleVideoSize = sampleVideoSize;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }
}
