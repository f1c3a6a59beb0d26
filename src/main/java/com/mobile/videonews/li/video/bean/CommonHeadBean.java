/*
 * Carries a title, a more-id and an integer head type; the only constructor requires all three,
 * and the setters can change each later.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 标题BEAN
 */
public class CommonHeadBean extends BaseLogProtocol {

    private String title;
    private int headType;
    private String moreId;

    /**
     * No null checks are made, so a null title or moreId is stored as is.
     */
    public CommonHeadBean(String title, String moreId, int headType) {
        this.title = title;
        this.moreId = moreId;
        this.headType = headType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public String getMoreId() {
        return moreId;
    }

    public void setMoreId(String moreId) {
        this.moreId = moreId;
    }
}
