/*
 * Adds playback state that subclasses read while binding: the position that plays, whether it is
 * playing, and whether auto-play is on. The setters only store values and refresh no item.
 */
package com.mobile.videonews.li.sdk.adapter.base;

public abstract class BasePlayRecyclerAdapter extends BaseRecyclerAdapter {

    /**
     * -1 means no position has been chosen yet.
     */
    protected int playPosition = -1;
    protected boolean playing = false;
    protected boolean autoPlayEnabled = true;   // 是否启用自动播放

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean autoPlay) {
        this.autoPlayEnabled = autoPlay;
    }

    public void setPlayPosition(int palyPosition) {
        this.playPosition = palyPosition;
    }

    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
    }

    public boolean isPlaying() {
        return playing;
    }

}
