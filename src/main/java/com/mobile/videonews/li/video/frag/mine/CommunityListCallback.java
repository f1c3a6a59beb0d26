/*
 * Hands the followed-community answer to the fragment: success goes whole to showCommunityList,
 * while failure is handled here by ending the pull and showing the error page.
 */
package com.mobile.videonews.li.video.frag.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.mine.CommunityListProtocol;

/**
 * The followed communities replace the list; a failure leaves the click-to-load page.
 */
class CommunityListCallback implements DataCallback<CommunityListProtocol> {

    private final AttendCommunityFrag fragment;

    CommunityListCallback(AttendCommunityFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(CommunityListProtocol protocol) {
        fragment.showCommunityList(protocol);
    }

    @Override
    public void onError(String code, String message) {
        // Unlike success, the error path stops the pull indicator itself, and it shows the error
        // page no matter what the list already holds.
        fragment.refreshLayout.refreshComplete();
        if (fragment.refreshView != null) {
            fragment.refreshView.showError();
        }
    }
}
