/*
 * Holds a section title with a more-id, an integer type and four boolean display flags as plain
 * fields with getters and setters; every flag starts false and type starts at 0 unless set.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class AreaTitleBean extends BaseLogProtocol {

    /**
     * Declared final but not static, so each object carries its own copy and it must be read
     * through an instance.
     */
    public final int TYPE_ALBUM = 1;

    private boolean topSeatShow;
    private boolean topLineShow;
    private boolean titleMore;
    private String areaTitle;
    private String moreId;
    private boolean titleBottomLine;
    /**
     * Defaults to 0, which differs from TYPE_ALBUM's 1.
     */
    private int type;

    public AreaTitleBean() {

    }

    public AreaTitleBean(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    /**
     * The other flags stay false and type stays 0 until their setters are called.
     */
    public AreaTitleBean(String areaTitle, boolean topSeatShow) {
        this.areaTitle = areaTitle;
        this.topSeatShow = topSeatShow;
    }

    public String getMoreId() {
        return moreId;
    }

    public void setMoreId(String moreId) {
        this.moreId = moreId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public void setAreaTitle(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    public boolean isTopSeatShow() {
        return topSeatShow;
    }

    public void setTopSeatShow(boolean topSeatShow) {
        this.topSeatShow = topSeatShow;
    }

    public boolean isTopLineShow() {
        return topLineShow;
    }

    public void setTopLineShow(boolean topLineShow) {
        this.topLineShow = topLineShow;
    }

    public boolean isTitleBottomLine() {
        return titleBottomLine;
    }

    public void setTitleBottomLine(boolean titleBottomLine) {
        this.titleBottomLine = titleBottomLine;
    }

    public boolean isTitleMore() {
        return titleMore;
    }

    public void setTitleMore(boolean titleMore) {
        this.titleMore = titleMore;
    }
}
