package com.mobile.videonews.li.video.act.classify;

import android.view.ViewTreeObserver;

/**
 * Once the list has laid out the new page, what it shows is logged as seen (one time).
 */
class ExposureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ClassifyListAty activity;

    ExposureLayoutListener(ClassifyListAty activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.trackItemsExposure();
    }
}
