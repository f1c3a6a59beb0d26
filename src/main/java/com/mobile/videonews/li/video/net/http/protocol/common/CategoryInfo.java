/*
 * Describes one category as the server sends it, with an optional ad placement nested inside.
 * invalidate and operateData both pass down to that placement when it is present, and invalidate
 * turns each missing string into "". Categories compare and hash by categoryId alone, so a list or
 * set treats two objects with the same id as one category.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 分类（频道）。
 */
public class CategoryInfo extends BaseLogProtocol {

    private String categoryId;
    private String name;
    private String color;
    private String isSort; // "1" 可拖动排序，"0" 固定在前
    private String adId;
    private AdLocInfo adLocInfo;
    private String isFixed;
    private String channelCode; // 本地频道分类对应的频道

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(color)) {
            color = "";
        }
        if (TextUtils.isEmpty(isSort)) {
            isSort = "";
        }
        if (TextUtils.isEmpty(adId)) {
            adId = "";
        }
        // The nested placement is only invalidated when present. A null one stays null rather than
        // being built empty, so readers of getAdLocInfo must still check for null.
        if (adLocInfo != null) {
            adLocInfo.invalidate();
        }
        if (TextUtils.isEmpty(isFixed)) {
            isFixed = "";
        }
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (adLocInfo != null) {
            adLocInfo.operateData();
        }
    }

    /**
     * Leaves every field null until invalidate or a setter fills it.
     */
    public CategoryInfo() {
    }

    public CategoryInfo(String categoryId, String name, String color) {
        this.categoryId = categoryId;
        this.name = name;
        this.color = color;
    }

    /**
     * Calls the three-argument constructor, so categoryId, name and color are set before the two
     * flags. adId, adLocInfo and channelCode stay null.
     */
    public CategoryInfo(String categoryId, String name, String color, String isSort, String isFixed) {
        this(categoryId, name, color);
        this.isSort = isSort;
        this.isFixed = isFixed;
    }

    /**
     * Two categories are the same when their ids are equal, so lists can be searched with a
     * category made from an id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryInfo)) {
            return false;
        }
        // Only categoryId is compared. Two categories with different names but the same id, such
        // as "12", are equal, and two whose ids are both null are also equal.
        String id = ((CategoryInfo) o).categoryId;
        return categoryId == null ? id == null : categoryId.equals(id);
    }

    /**
     * Matches equals: a null id hashes to 0, and any other id to its string hash. Equal categories
     * therefore always give the same hash code.
     */
    @Override
    public int hashCode() {
        return categoryId == null ? 0 : categoryId.hashCode();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsSort() {
        return isSort;
    }

    public void setIsSort(String isSort) {
        this.isSort = isSort;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
