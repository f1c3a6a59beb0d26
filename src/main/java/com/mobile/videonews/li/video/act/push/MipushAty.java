/*
 * Opens the app from a push-notification click. The JSON message body is parsed, its custom field
 * is turned into a ThirdMessageBean and reported, and the bean goes to the running app or, if the
 * main tab page is gone, to StartAty after all listed activities are finished. Whatever the
 * outcome, this activity then finishes itself with a fade.
 */
package com.mobile.videonews.li.video.act.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushAty extends UmengNotifyClickActivity {
    private static String TAG = "MipushAty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        // Background time is recorded as soon as the screen is created.
        MelsaNorApplication.getApp().recordBackgroundTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setStatusBarMode(this, true, true);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The message JSON arrives in the "body" extra; a null or empty body leads only to the
        // error toast.
        String message = intent.getStringExtra("body");
        try {
            if (message != null && !message.equals("")) {
                final UMessage msg = new UMessage(new JSONObject(message));
                // Routing and the final finish both go through runOnUiThread, so on the main
                // thread routing always runs first.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                           final ThirdMessageBean bean = ThirdMessageBean.toBean(msg.custom);
                        // If the custom field yields no bean, nothing is routed and nothing is
                        // reported, but the activity still finishes.
                        if (bean != null) {
                            ActionLogHelper.reportThirdMessage(StatCode.CODE_500004,bean);
                            // main page still alive: handle the message inside the running app
                            if (c_2.a("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                                // From API 21 on, the bean is posted on RxBus under
                                // "PUSH_MAIN_FRAG_HOME". On older systems its link is opened
                                // directly through IntentNavigator with the bean's own fields.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    Logger.e(TAG, "ISaPP= isHasActivity1");
                                    RxBus.get().post("PUSH_MAIN_FRAG_HOME", bean);
                                } else {
                                    Logger.e(TAG, "ISaPP= isHasActivity2");
                                    IntentNavigator.openUrlWithBundle(MipushAty.this,
                                            bean.getFwType(), bean.getLinkType(), bean.getUrl(),bean.getId(), true, bean.getBundle());
                                }
                            } else {
                                //                                close all pages and  go StartAty with bundle
                                MipushAty.closeAllActivities();
                                Intent getIntent = new Intent(MipushAty.this, StartAty.class);
                                // The bean goes under the key "ThridMessageBean", spelled as
                                // written, together with StartAppType 3; whatever reads these
                                // extras must use the same keys.
                                getIntent.putExtra("ThridMessageBean", bean);
                                getIntent.putExtra("StartAppType", 3);
                                getIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MipushAty.this.startActivity(getIntent);
                            }

                        }
                    }
                });
            } else {
                showOpenError();
            }

        } catch (JSONException e) {
            // A malformed body only shows the error toast; the finish queued below still runs.
            e.printStackTrace();
            showOpenError();
        }
        // This is queued after any routing, so the screen closes on every path.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }


    /**
     * The toast is posted to the UI thread, so showOpenError can be called from any thread.
     */
    private void showOpenError() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MipushAty.this, "打开应用异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void closeAllActivities() {
        // Each activity in the list from c_2.b() is finished with a fade. The list is cleared only
        // after the loop, because clearing it inside the loop would break the iteration.
        List<Activity> act = c_2.b();
        for (Activity activity : act) {
            Logger.e(TAG, "FINISH ACT=" + activity.getClass().getName());
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
        act.clear();
    }

}
