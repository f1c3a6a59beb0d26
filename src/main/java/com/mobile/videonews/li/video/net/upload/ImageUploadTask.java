package com.mobile.videonews.li.video.net.upload;

/**
 * One picture of an older input screen's upload; once uploaded, its id on the server is the
 * remote key it was stored under.
 */
public interface ImageUploadTask {

    String getImgId();

    UploadItem getUploadItem();
}
