/*
 * Holds an int mode with a list of VideoInfo; setUrls keeps the caller's list itself, so later
 * changes to that list show here.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;

import java.util.List;

public class JSVideoList {
    private int mode;
    private List<VideoInfo> urls;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<VideoInfo> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoInfo> urls) {
        this.urls = urls;
    }
}
