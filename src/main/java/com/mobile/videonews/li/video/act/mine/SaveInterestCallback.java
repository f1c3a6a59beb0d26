package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;

/**
 * Once the server has stored the choice the page closes; a refusal is shown as a toast and the
 * page stays for another try.
 */
class SaveInterestCallback implements DataCallback<BaseProtocol> {

    private final MyInterestAty activity;

    SaveInterestCallback(MyInterestAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setRefreshing(false);
    }

    @Override
    public void onSuccess(BaseProtocol protocol) {
        activity.hideLoading();
        activity.showToastRes(R.string.interest_saved);
        activity.finish();
    }

    @Override
    public void onError(String code, String message) {
        activity.hideLoading();
        activity.showToast(message);
    }
}
