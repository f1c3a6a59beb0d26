package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.mine.SpeechListProtocol;

/**
 * A page of speeches is shown (a first page replaces the list); a failure leaves the
 * click-to-load page when nothing is shown yet.
 */
class SpeechRequestCallback implements DataCallback<SpeechListProtocol> {

    private final MySpeechFrag fragment;

    SpeechRequestCallback(MySpeechFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(SpeechListProtocol protocol) {
        fragment.refreshLayout.refreshComplete();
        fragment.showSpeechList(protocol);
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
