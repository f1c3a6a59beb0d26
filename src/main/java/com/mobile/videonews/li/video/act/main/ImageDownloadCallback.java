/*
 * Forwards a finished image download's file path to MainTabAty.showHelpImage, passing the index it
 * was built with; showHelpImage uses that value as the seconds the image stays.
 */
package com.mobile.videonews.li.video.act.main;

import com.mobile.videonews.li.video.util.FrescoImageUtil;

class ImageDownloadCallback implements FrescoImageUtil.DownloadCallback {
    final MainTabAty aty;
    final int index;

    ImageDownloadCallback(MainTabAty aty, int index) {
        this.aty = aty;
        this.index = index;
    }

    @Override
    public void onDownloadResult(String filePath) {
        aty.showHelpImage(index, filePath);
    }
}
