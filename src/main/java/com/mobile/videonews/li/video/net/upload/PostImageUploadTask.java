/*
 * Adapts a post upload item to ImageUploadTask for ImageUploader; it serves as its own upload
 * item, and its image id is the remote key the item builds.
 */
package com.mobile.videonews.li.video.net.upload;

/**
 * A post's picture (PostUploadItem under the older name).
 */
public class PostImageUploadTask extends PostUploadItem implements ImageUploadTask {

    public PostImageUploadTask(int type, String path, String userId) {
        super(type, path, userId);
    }

    @Override
    public String getImgId() {
        return buildRemoteKey();
    }

    @Override
    public UploadItem getUploadItem() {
        return this;
    }
}
