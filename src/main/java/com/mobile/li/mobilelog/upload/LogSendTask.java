/*
 * Periodically uploads cached log records. The timer thread's run only posts message 0 to a
 * Handler; the handler pass purges stale records, reads the rest from LogDatabase, posts them as
 * one gzip JSON array and reacts to the HTTP callback. The uploading flag is set in onStart and
 * cleared in both outcome callbacks, and it stops run from queuing another pass. sendNow either
 * queues a pass at once or, while uploading, sets resendPending so the finishing callback queues
 * one more.
 */
package com.mobile.li.mobilelog.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.network.HttpCallback;
import com.mobile.li.mobilelog.network.HttpClient;
import com.mobile.li.mobilelog.storage.LogDatabase;
import com.mobile.li.mobilelog.storage.model.LogRecord;
import com.mobile.li.mobilelog.util.DeviceUtil;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSendTask extends TimerTask {
    private Context       context;
    private boolean       resendPending;
    private boolean       uploading;

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that creates the task, not on the timer thread; only what == 0 starts an upload.
     */
    private Handler       handler = new Handler() {
                                      @Override
                                      public void handleMessage(Message message) {
                                          super.handleMessage(message);
                                          if (message.what == 0) {
                                              DeviceUtil.log(context, "tash is searching db");
                                              uploadCachedLogs();
                                          }
                                      }
                                  };

    public LogSendTask(Context context) {
        this.context = context;
        this.resendPending = false;
        this.uploading = false;
    }

    @Override
    public void run() {
        if (!uploading) {
            handler.sendEmptyMessage(0);
        }
    }

    private void uploadCachedLogs() {
        long now = new Date().getTime();
        long maxAgeInMillis = LogConfig.maxLogAgeMs;
        // Cutoff for stale logs: with now at 1,000,000 ms and maxLogAgeMs at 600,000, the database
        // is asked to delete records older than 400,000.
        long outdatedTime = now - maxAgeInMillis;
        LogDatabase.getInstance().deleteOlderThan(outdatedTime);
        final List<LogRecord> pending = LogDatabase.getInstance().queryAll();
        if (pending == null || pending.size() == 0) {
            DeviceUtil.log(context, "task find no message in db");
            return;
        }
        JSONArray logs = new JSONArray();
        // Records whose stored JSON fails to parse are skipped, so the array can be shorter than
        // pending.size(), which is still the count the log line reports.
        for (LogRecord record : pending) {
            try {
                JSONObject logObj = new JSONObject(record.getJson());
                logs.put(logObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DeviceUtil.log(context, "Config.REPORT_URL " + LogConfig.baseUrl + LogConfig.logPath + " count=" + pending.size());
        HttpClient.sendGzip(HttpClient.HttpMethod.POST, LogConfig.baseUrl + LogConfig.logPath, logs.toString(), new HttpCallback() {
            @Override
            public void onStart() {
                DeviceUtil.log(context, "send post task message");
                uploading = true;
            }

            @Override
            public void onSuccess(String resultText) {
                uploading = false;
                DeviceUtil.log(context, "send post task " + pending.size() + " message result:" + ("success"));
                // Passes the id of the last queried record to deleteById; pending is final so this
                // callback can still read the list after uploadCachedLogs has returned.
                int lastId = pending.get(pending.size() - 1).getId();
                LogDatabase.getInstance().deleteById(lastId);
                if (resendPending) {
                    resendPending = false;
                    scheduleResend();
                }
            }

            @Override
            public void onFailure() {
                uploading = false;
                DeviceUtil.log(context, "send post task message result:" + (false));
                if (resendPending) {
                    resendPending = false;
                    scheduleResend();
                }
            }
        });

    }

    private void scheduleResend() {
        DeviceUtil.log(context, "task resend message");
        handler.sendEmptyMessage(0);
    }

    public void sendNow() {
        DeviceUtil.log(context, "send message immediately");
        // A request made during an upload is not dropped: the flag makes the success or failure
        // callback queue one extra pass when the upload finishes.
        if (uploading) {
            resendPending = true;
        } else {
            resendPending = false;
            handler.sendEmptyMessage(0);
        }
    }

    public boolean isUploading() {
        return uploading;
    }
}
