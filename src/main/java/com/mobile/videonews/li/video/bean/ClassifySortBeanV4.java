/*
 * One row of the classify-sort page, held as plain state that the list reads back through getters.
 * The row kind in type decides which of the other fields matter. A category row carries its
 * CategoryInfo and takes its name from it; the other kinds have their fields filled through the
 * setters.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.CategoryInfo;

/**
 * 分类排序页的一行。type：0 标题，1 说明，2 可排序的分类，3 首页类型，4 底部。
 * pageType 1 表示该首页类型被选中；mainType 为选中后保存的首页类型。
 */
public class ClassifySortBeanV4 {

    private int type;
    private String name;
    private int pageType;
    private String mainType;
    private CategoryInfo categoryInfo;

    /**
     * Leaves type at 0, so a row built this way is a title row until setType changes it.
     */
    public ClassifySortBeanV4() {
    }

    /**
     * A sortable category row (type 2) named after its category.
     */
    public ClassifySortBeanV4(CategoryInfo categoryInfo) {
        this.type = 2;
        this.categoryInfo = categoryInfo;
        // With a null category, name stays null; type is still 2.
        if (categoryInfo != null) {
            this.name = categoryInfo.getName();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }
}
