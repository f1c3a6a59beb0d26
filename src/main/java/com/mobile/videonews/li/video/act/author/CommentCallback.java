package com.mobile.videonews.li.video.act.author;

import android.widget.Toast;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * The answer to deleting a comment: once deleted it leaves every tab's list; a refusal shows the
 * server's message.
 */
class CommentCallback implements DataCallback<BaseProtocol> {

    private final PersonalHomePageAty activity;

    CommentCallback(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(BaseProtocol protocol) {
        for (int i = 0; i < activity.fragments.size(); i++) {
            activity.fragments.get(i).removeComment(activity.currentBean);
        }
    }

    @Override
    public void onError(String code, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
