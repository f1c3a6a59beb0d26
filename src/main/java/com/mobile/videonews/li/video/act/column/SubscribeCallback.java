package com.mobile.videonews.li.video.act.column;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;

/**
 * Once the server has taken the (un)subscribe, the column's state flips and the button shows it;
 * a refusal is shown as a toast.
 */
class SubscribeCallback implements DataCallback {

    private final ColumnAty activity;

    SubscribeCallback(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object protocol) {
        activity.subscribeRequest = null;
        boolean subscribed = !"1".equals(activity.nodeInfo.getIsOrder());
        activity.nodeInfo.setIsOrder(subscribed ? "1" : "0");
        activity.updateSubscribeState();
        if (subscribed) {
            activity.showToastRes(R.string.category_sub_success);
        }
    }

    @Override
    public void onError(String code, String message) {
        activity.subscribeRequest = null;
        activity.showToastRes(R.string.category_sub_error);
    }
}
