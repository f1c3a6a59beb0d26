// Stand-in for the video-upload SDK's queued-file record (not served): the local file, where it goes (endpoint,
// bucket, object key) and how far it got.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public static final int STATUS_READY = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILURE = 4;

    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;
    private int status = STATUS_READY;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
