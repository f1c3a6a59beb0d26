package com.mobile.videonews.li.video.act.tag;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagProtocol;

/**
 * A page of the tag's contents is shown (a first page rebinds the head and replaces the grid);
 * a failure leaves the click-to-load page when nothing is shown yet, else a toast.
 */
class TagRequestCallback implements DataCallback<TagProtocol> {

    private final TagPageAty activity;
    private final String reqType;
    private final boolean isQuickly;

    TagRequestCallback(TagPageAty activity, String reqType, boolean isQuickly) {
        this.activity = activity;
        this.reqType = reqType;
        this.isQuickly = isQuickly;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(TagProtocol protocol) {
        activity.refreshLayout.refreshComplete();
        activity.hideRefreshAll();
        activity.needReload = false;
        activity.tagProtocol = protocol;
        activity.renderTag(reqType, protocol, !isQuickly);
    }

    @Override
    public void onError(String code, String message) {
        activity.refreshLayout.refreshComplete();
        activity.refreshLayout.c(true);
        if (activity.contAdapter.getItemCount() == 0) {
            activity.showError();
        } else {
            activity.hideRefreshAll();
            activity.showToast(message);
        }
    }
}
