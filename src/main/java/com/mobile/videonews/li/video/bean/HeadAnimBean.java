/*
 * Mutable holder, with no logic, for a width and height, a Drawable, a Bitmap, an int level, a Y
 * translation and a boolean flag; each accessor only reads or writes its own field.
 */
package com.mobile.videonews.li.video.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class HeadAnimBean {

    private int width;
    private int height;
    /**
     * Stored as given; nothing in this class applies level or the size fields to it.
     */
    private Drawable clipDrawable;
    /**
     * Held by reference; this class never recycles it.
     */
    private Bitmap bitmap;
    private int level;
    private int transY;
    private boolean verVideo;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isVerVideo() {
        return verVideo;
    }

    public void setVerVideo(boolean verVideo) {
        this.verVideo = verVideo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getClipDrawable() {
        return clipDrawable;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setClipDrawable(Drawable clipDrawable) {
        this.clipDrawable = clipDrawable;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTransY() {
        return transY;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }
}
