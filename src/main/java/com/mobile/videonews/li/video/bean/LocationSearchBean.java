/*
 * One row of the location search results. It also works as the chosen location carried between
 * screens, since it is Serializable and can go into an Intent or Bundle extra.
 */
package com.mobile.videonews.li.video.bean;

import java.io.Serializable;

/**
 * 位置搜索结果。beanType：0 不显示位置，1 当前城市，2 搜索到的地点。
 * addr 为显示的地址，pushAddr 为提交给服务端的地址。
 */
public class LocationSearchBean implements Serializable {

    /**
     * Decides which fields are meaningful: a type 0 row needs no address or coordinates.
     */
    private int beanType;
    private String name;
    private String addr;
    /**
     * May differ from addr; the server gets this value, not the shown one.
     */
    private String pushAddr;
    /**
     * Defaults to 0.0 when never set, so 0.0 cannot tell an unset row from a real coordinate.
     */
    private double latitude;
    private double longitude;

    public int getBeanType() {
        return beanType;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPushAddr() {
        return pushAddr;
    }

    public void setPushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
