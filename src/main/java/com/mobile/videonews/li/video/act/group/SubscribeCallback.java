package com.mobile.videonews.li.video.act.group;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;

/**
 * Once the server has taken the follow (or unfollow), the community's state flips and the button
 * shows it; a refusal is shown as a toast.
 */
class SubscribeCallback implements DataCallback {

    private final GroupAty activity;

    SubscribeCallback(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object protocol) {
        activity.subscribeRequest = null;
        activity.communityInfo.setIsFollow("1".equals(activity.communityInfo.getIsFollow()) ? "0" : "1");
        activity.updateFollowButton();
    }

    @Override
    public void onError(String code, String message) {
        activity.subscribeRequest = null;
        activity.showToast(message);
    }
}
