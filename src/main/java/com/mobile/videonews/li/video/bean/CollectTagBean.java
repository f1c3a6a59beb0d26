/*
 * One row of the collected-tags list, holding either a tag or one of its works, with its position
 * for playback.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 收藏标签页的一行：info 为标签（CollectTag）或其下的作品（ListContInfo），type 为行类型。
 * playbackPos 为作品在标签作品列表里的位置。
 */
public class CollectTagBean {

    private int type;
    /**
     * Declared as Object, so readers must check the instance type before casting it to CollectTag
     * or ListContInfo.
     */
    private Object info;
    private int playbackPos;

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

    public int getPlaybackPos() {
        return playbackPos;
    }

    public void setPlaybackPos(int playbackPos) {
        this.playbackPos = playbackPos;
    }
}
