// Plain stand-in for the push SDK's notification-click activity (not served). A phone maker's push
// channel opens the app's subclass with the message in the launching intent (extra "body": the
// message JSON); once the activity is created the stand-in hands that intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // after the subclass's onCreate has run
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onMessage(intent);
                }
            }
        });
    }

    /** The message that opened this page (the intent carries it as "body"). */
    public void onMessage(Intent intent) {
    }
}
