/*
 * Shows the web layout's loading image while the page loads and sets it to GONE afterwards.
 */
package com.mobile.videonews.li.video.act.detail;

import android.view.View;

import com.mobile.videonews.li.video.widget.ErrorWebLayout;

/**
 * The loading picture shows while the post's page loads.
 */
class WebTopicLoadingListener implements ErrorWebLayout.CustomLoadingListener {

    private final WebTopicAty activity;

    WebTopicLoadingListener(WebTopicAty activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Skipped while the web layout is not yet set.
        if (activity.webLayout != null) {
            activity.webLayout.getImgLoad().setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }
}
