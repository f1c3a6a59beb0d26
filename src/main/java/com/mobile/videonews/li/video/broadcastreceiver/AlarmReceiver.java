/*
 * Wakes the download service when its alarm fires. Each alarm simply starts the service again, and
 * the service itself decides what is still waiting.
 */
package com.mobile.videonews.li.video.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.service.DownLoadService;

/**
 * 下载服务的定时唤醒：闹钟到点后重新拉起下载服务，由服务继续检查待下载的任务
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, "alarm: start DownLoadService");
        try {
            // If the service is already running, startService delivers another start request to it
            // instead of creating a second instance.
            context.startService(new Intent(context, DownLoadService.class));
        } catch (Exception e) {
            // a background start may be refused; the service starts again with the app
            Logger.e(TAG, "start DownLoadService error: " + e.getMessage());
        }
    }
}
