/*
 * Pairs an adapter position with the list content object shown there; the no-argument constructor
 * leaves the position at 0 and the content null until the setters run.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 判断自动播放广告条件的bean
 */
public class AutoAdPlayBean {

    private int recyclerPosition;   //RecyclerView对应Item的Position
    private ListContInfo contInfo;//实体对象

    public AutoAdPlayBean() {

    }

    /**
     * Stores both values as given, with no range check on the position.
     */
    public AutoAdPlayBean(int recyclerPosition, ListContInfo contInfo) {
        this.recyclerPosition = recyclerPosition;
        this.contInfo = contInfo;
    }

    public int getRecyclerPosition() {
        return recyclerPosition;
    }

    public void setRecyclerPosition(int recyclerPosition) {
        this.recyclerPosition = recyclerPosition;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }
}
