package com.mobile.videonews.li.video.act.classify;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;

/**
 * Answer to one page request: the page is shown (a first page replaces the list); a failure
 * leaves the click-to-load page when nothing is shown yet, else a toast.
 */
class ClassifyListCallback implements DataCallback<ClassifyListProtocol> {

    private final ClassifyListAty activity;
    private final String requestUrl;
    private final boolean isLoadMore;

    ClassifyListCallback(ClassifyListAty activity, String requestUrl, boolean isLoadMore) {
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ClassifyListProtocol protocol) {
        activity.refreshLayout.refreshComplete();
        activity.hideRefreshAll();
        activity.needsRefresh = false;
        activity.handleProtocol(requestUrl, protocol, isLoadMore);
    }

    @Override
    public void onError(String code, String message) {
        activity.refreshLayout.refreshComplete();
        activity.refreshLayout.c(true);
        if (activity.contentAdapter.getItemCount() == 0) {
            activity.showError();
        } else {
            activity.showToast(message);
        }
    }
}
