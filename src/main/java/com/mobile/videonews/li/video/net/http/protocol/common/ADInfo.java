/*
 * Holds one operations recommendation item parsed from the server: a picture, link, name, author,
 * corner label and the position at which it is inserted among videos. invalidate normalises the
 * payload so each of the eight string fields that arrives null or empty becomes "", and the insert
 * position is forced to be at least 1. operateData adds nothing beyond the parent's pass. Getters
 * read after invalidate therefore see non-null strings unless a setter later stores null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 运营推荐
 */
public class ADInfo extends BaseLogProtocol {

    /**
     * 作者名称
     */
    private String author;
    /**
     * 运营推荐id
     */
    private String id;
    /**
     * 运营推荐名称
     */
    private String name;
    /**
     * 运营推荐图片
     */
    private String pic;
    /**
     * 运营推荐链接
     */
    private String link;
    /**
     * 在视频中插入的位置
     */
    private int insertIdx;
    /**
     * 角标描述
     */
    private String cornerLabelDesc;
    /**
     * 展示类型，1 固定在 push 中进行展示 2 固定在 op 中进行展示 3 按照规则轮播 push 与 op
     */
    private String showType;
    /**
     * 广告曝光监控地址
     */
    private String adExpMonitorUrl;

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        // The parent's pass runs before these fields are touched; TextUtils.isEmpty treats both
        // null and "" as empty, so a null becomes "" while any non-empty value, even whitespace,
        // is kept.
        super.invalidate();
        if (TextUtils.isEmpty(id)) {
            this.id = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        if (TextUtils.isEmpty(author)) {
            this.author = "";
        }
        if (TextUtils.isEmpty(link)) {
            this.link = "";
        }
        if (TextUtils.isEmpty(pic)) {
            this.pic = "";
        }
        // Zero or negative insert positions fall back to 1, so 0 or -3 become 1 while 5 stays 5;
        // after this pass the index is at least 1.
        if(insertIdx <= 0){
            this.insertIdx = 1;
        }
        if(TextUtils.isEmpty(cornerLabelDesc)){
            this.cornerLabelDesc = "";
        }
        // showType is kept as a string; a missing type becomes "", which matches none of the
        // documented codes 1, 2 or 3.
        if(TextUtils.isEmpty(showType)){
            this.showType = "";
        }
        if(TextUtils.isEmpty(adExpMonitorUrl)){
            this.adExpMonitorUrl = "";
        }

    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getInsertIdx() {
        return insertIdx;
    }

    public void setInsertIdx(int insertIdx) {
        this.insertIdx = insertIdx;
    }

    public String getCornerLabelDesc() {
        return cornerLabelDesc;
    }

    public void setCornerLabelDesc(String cornerLabelDesc) {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }
}
