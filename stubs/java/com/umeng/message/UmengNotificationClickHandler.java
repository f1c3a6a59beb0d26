// Plain stand-in for the push SDK (not served): handles clicks on push notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** A click on a notification whose action is the app's own (payload in msg.custom). */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
