/*
 * Holds one hot-list bar: a bar name, an unread count, a last-update time, a list of content
 * entries and a scroll flag. Its invalidate() and operateData() add nothing to the base class.
 * Absent fields therefore stay null, and the entries in contList are neither normalised nor
 * numbered here.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.List;

public class DayHotInfo extends BaseLogProtocol {

    private String unreadNum;
    private String barName;
    private String lastUpdateTime;
    private List<ListContInfo> contList;
    /**
     * Starts as false on every new instance and changes only through setToScroll().
     */
    private boolean toScroll = false;

    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public boolean isToScroll() {
        return toScroll;
    }

    public void setToScroll(boolean toScroll) {
        this.toScroll = toScroll;
    }

    public String getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(String unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

}
