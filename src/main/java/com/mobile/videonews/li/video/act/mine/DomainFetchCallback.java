package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainProtocol;

/**
 * Shows the loading page while the domains are asked for, lays them out when they arrive, and
 * leaves the click-to-load page when the request fails.
 */
class DomainFetchCallback implements DataCallback<DomainProtocol> {

    private final MyInterestAty activity;

    DomainFetchCallback(MyInterestAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setRefreshing(false);
    }

    @Override
    public void onSuccess(DomainProtocol protocol) {
        activity.hideLoading();
        activity.bindDomains(protocol);
    }

    @Override
    public void onError(String code, String message) {
        activity.showError();
    }
}
