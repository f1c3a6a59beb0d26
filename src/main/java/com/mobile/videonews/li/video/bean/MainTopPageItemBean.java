/*
 * Ad card state for one slot in the home list. It holds the ad location info, the cache key and
 * page-view id, and two flags. Both flags default to false until set.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

/**
 * 首页列表中的广告卡片：广告位、缓存 key、页面浏览 id，以及是否置顶、是否加载广告。
 */
public class MainTopPageItemBean {

    private AdLocInfo adLocInfo;
    /**
     * Key under which the card's ad data is cached.
     */
    private String adKey;
    private String mPVId;
    private boolean top;
    private boolean loadAD;

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /**
     * The getter and setter names keep the field's m prefix (getmPVId), so bean-based tools see
     * the property under that name.
     */
    public String getmPVId() {
        return mPVId;
    }

    public void setmPVId(String mPVId) {
        this.mPVId = mPVId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isLoadAD() {
        return loadAD;
    }

    public void setLoadAD(boolean loadAD) {
        this.loadAD = loadAD;
    }
}
