package com.mobile.videonews.li.video.act.detail;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The detail page's head is ready once its cover has loaded or failed to load.
 */
public class DetailImageListener extends BaseControllerListener<ImageInfo> {

    private final BaseVideoDetailAcy activity;

    public DetailImageListener(BaseVideoDetailAcy activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        activity.onDetailReady();
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        activity.onDetailReady();
    }
}
