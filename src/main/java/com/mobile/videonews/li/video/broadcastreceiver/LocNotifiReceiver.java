/*
 * Turns a tap on a local notification into the same handling that push messages get.
 */
package com.mobile.videonews.li.video.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.util.PushUtils;

/**
 * 本地通知栏的点击：通知带的跳转类型（"forwordType"，如免流视频下载完成为 "10000"）
 * 按推送消息的统一入口处理
 */
public class LocNotifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing or empty type is dropped silently, and nothing opens.
        if (intent == null) {
            return;
        }
        String forwordType = intent.getStringExtra("forwordType");
        if (TextUtils.isEmpty(forwordType)) {
            return;
        }
        // The type is wrapped into the message string form that PushUtils.handleThirdMessage
        // parses, so local and push taps share one path.
        PushUtils.handleThirdMessage(context, ThirdMessageBean.getThirdBeanString(forwordType), false);
    }
}
