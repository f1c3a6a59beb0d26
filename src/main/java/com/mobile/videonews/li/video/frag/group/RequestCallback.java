package com.mobile.videonews.li.video.frag.group;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.group.GroupDetailsProtocol;

/**
 * A page of posts is shown (a first page replaces the list and the head); after a pull the page
 * moves to the newest list when the first post changed. A failure leaves the click-to-load page
 * when nothing is shown yet.
 */
class RequestCallback implements DataCallback<GroupDetailsProtocol> {

    private final GroupFrag fragment;

    RequestCallback(GroupFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(GroupDetailsProtocol protocol) {
        fragment.refreshLayout.refreshComplete();
        fragment.bindDetails(protocol);
        if (fragment.pendingRefresh) {
            fragment.referencePost = fragment.adapter.getItem(0);
            fragment.syncActivityTitle();
            fragment.pendingRefresh = false;
        }
        fragment.refreshing = false;
    }

    @Override
    public void onError(String code, String message) {
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.c(true);
        fragment.pendingRefresh = false;
        if (fragment.adapter.getItemCount() == 0 && fragment.refreshView != null) {
            fragment.refreshView.showError();
        }
    }
}
