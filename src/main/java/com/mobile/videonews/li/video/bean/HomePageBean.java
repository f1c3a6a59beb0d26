package com.mobile.videonews.li.video.bean;

/**
 * A row of the user home list: its view type (HomePageAdapter.TYPE_*) and the item it shows.
 */
public class HomePageBean {

    private int type;
    private Object info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
