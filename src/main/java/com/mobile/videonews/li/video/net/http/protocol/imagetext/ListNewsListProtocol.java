/*
 * Paged list of mixed entries built on the next-url base protocol, plus two ad objects. invalidate
 * fills a null dataList with an empty list, then cascades to each ArticleContInfo and to adLocInfo
 * when it is present. operateData repeats the walk and relies on invalidate having made dataList
 * non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.imagetext;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ADInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯的列表
 */
public class ListNewsListProtocol extends BaseNextUrlProtocol {

    private List<ArticleContInfo> dataList;
    /**
     * adInfo is held as set; neither invalidate nor operateData reads it.
     */
    private ADInfo adInfo;
    private AdLocInfo adLocInfo;

    @Override
    public void invalidate() {
        super.invalidate();

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (ArticleContInfo info : dataList) {
            info.invalidate();
        }

        // A missing adLocInfo is left null rather than created.
        if (adLocInfo != null) {
            adLocInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        for (ArticleContInfo info : dataList) {
            info.operateData();
        }

        if (adLocInfo != null) {
            adLocInfo.operateData();
        }
    }

    public List<ArticleContInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ArticleContInfo> dataList) {
        this.dataList = dataList;
    }

    public ADInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(ADInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }
}
