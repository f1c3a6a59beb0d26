/*
 * Serializable holder for the page, area, item and content ids of the current viewing scene, plus
 * an AreaInfo, with plain getters and setters and no checks. Serializing an instance also
 * serializes areaInfo, which throws NotSerializableException unless that object's class is
 * Serializable.
 */
package com.mobile.videonews.li.video.player.model;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;

import java.io.Serializable;

/**
 * 页面参数列表
 *
 */
public class PlaySceneInfo implements Serializable {
    /**
     * PlayData.getShareContent returns this value whenever it is non-null.
     */
    private String pageId;

    private String areaId;
    private String itemId;
    private String contentId;
    private AreaInfo areaInfo;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

}
