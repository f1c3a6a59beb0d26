package com.mobile.videonews.li.video.widget.photodraweeview;

import android.view.View;

/**
 * A tap on the shown image; x and y are fractions (0..1) of the image's width and height.
 */
public interface OnPhotoTapCallback {
    void onPhotoTap(View view, float x, float y);
}
