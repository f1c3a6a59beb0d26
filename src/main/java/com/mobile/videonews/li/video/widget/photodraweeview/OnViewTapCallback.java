package com.mobile.videonews.li.video.widget.photodraweeview;

import android.view.View;

/**
 * A tap on the view outside the shown image; x and y are view pixels.
 */
public interface OnViewTapCallback {
    void onViewTap(View view, float x, float y);
}
