/*
 * Adapts a comment upload item to ImageUploadTask, so ImageUploader can take comment pictures; it
 * serves as its own upload item, and its image id is the remote key the item builds.
 */
package com.mobile.videonews.li.video.net.upload;

/**
 * A comment's picture (CommentUploadItem under the older name).
 */
public class CommentImageUploadTask extends CommentUploadItem implements ImageUploadTask {

    public CommentImageUploadTask(int type, String path, String userId) {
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
