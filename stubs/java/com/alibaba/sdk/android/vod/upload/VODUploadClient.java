// Stand-in for the video-upload SDK's client (not served): a queue of local files, each sent to an endpoint/bucket/key.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.util.List;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback);

    void addFile(String localFilePath, String endpoint, String bucket, String object);

    void start();

    void pause();

    void resume();

    void clearFiles();

    List<UploadFileInfo> listFiles();
}
