package com.mobile.videonews.li.video.act.author;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.columes.AuthorProtocol;

/**
 * A page of the author's contents is shown (a first page rebinds the head and replaces the
 * grid); a failure leaves the click-to-load page when nothing is shown yet, else a toast.
 */
class AuthorRequestCallback implements DataCallback<AuthorProtocol> {

    private final AuthorAty activity;
    private final String nextUrl;
    private final boolean isFromCache;

    AuthorRequestCallback(AuthorAty activity, String nextUrl, boolean isFromCache) {
        this.activity = activity;
        this.nextUrl = nextUrl;
        this.isFromCache = isFromCache;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(AuthorProtocol protocol) {
        activity.refreshLayout.refreshComplete();
        activity.hideRefreshAll();
        activity.authorProtocol = protocol;
        activity.onDataLoaded(nextUrl, protocol, isFromCache);
    }

    @Override
    public void onError(String code, String message) {
        activity.refreshLayout.refreshComplete();
        activity.refreshLayout.c(true);
        if (activity.adapter.getItemCount() == 0) {
            activity.showError();
        } else {
            activity.hideRefreshAll();
            activity.showToast(message);
        }
    }
}
