package com.mobile.videonews.li.video.frag.column;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.columes.ColumnProtocol;

/**
 * A page of the column is shown (a first page replaces the grid and the head); a failure leaves
 * the click-to-load page when nothing is shown yet.
 */
class ProtocolCallback implements DataCallback<ColumnProtocol> {

    private final ColumnFrag fragment;

    ProtocolCallback(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ColumnProtocol protocol) {
        fragment.refreshLayout.refreshComplete();
        fragment.showProtocol(protocol);
        fragment.refreshing = false;
    }

    @Override
    public void onError(String code, String message) {
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.c(true);
        if (fragment.adapter.getItemCount() == 0 && fragment.refreshView != null) {
            fragment.refreshView.showError();
        }
    }
}
