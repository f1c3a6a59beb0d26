/*
 * Reports how a collect request came out to WebTopicAty, together with the state it tried to set.
 * Success passes true and failure passes false, each with newState, to sendCollectResult.
 */
package com.mobile.videonews.li.video.act.detail;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;

/**
 * The page learns whether the post's collect state changed.
 */
class CollectCallback implements DataCallback {

    private final WebTopicAty activity;
    private final String newState;

    CollectCallback(WebTopicAty activity, String newState) {
        this.activity = activity;
        this.newState = newState;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object protocol) {
        // Cleared on both paths before reporting, so the field never keeps a finished request.
        activity.collectRequest = null;
        activity.sendCollectResult(true, newState);
    }

    @Override
    public void onError(String code, String message) {
        activity.collectRequest = null;
        activity.sendCollectResult(false, newState);
    }
}
