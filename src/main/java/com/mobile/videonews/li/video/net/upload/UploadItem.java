/*
 * Serializable base for one file to upload, holding its numeric type and local path. Subclasses
 * generate the file name and remote key and cache them in fileName and remoteKey. A name set
 * through setFileName is used as is by every subclass shown.
 */
package com.mobile.videonews.li.video.net.upload;

import java.io.Serializable;

/**
 * 文件上传项
 */
public abstract class UploadItem implements Serializable {
    protected String fileName;
    protected String remoteKey;
    /**
     * The upload service reads this number to decide whether the file is re-encoded, passed
     * through or rejected.
     */
    protected int type;
    protected String path;

    public UploadItem(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    protected abstract String buildFileName();

    protected abstract String buildRemoteKey();
}
