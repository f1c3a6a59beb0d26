/*
 * Base activity that fixes the startup order for its subclasses and forwards each lifecycle
 * callback to an abstract handle method after the framework call. onCreate attaches swipe-back
 * support, then runs handleIntent, initContentView, initViews and initData in that order, and
 * finally shows or hides the status-bar background view if the layout has one. Each
 * startActivityForResult call can first post a close-video event on the bus and record the target
 * activity name, and an overridable hook controls each of those two steps.
 */
package com.mobile.videonews.li.video.act.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.AccountUtils;

public abstract class BaseAppCompatAcy extends AppCompatActivity {

    /**
     * Simple name of the runtime subclass, not of this base class, so log lines written by shared
     * base code name the concrete screen.
     */
    public final String tag = getClass().getSimpleName();

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Posted before the new activity starts, so subscribers can stop playback while this
        // screen is still in front.
        if (shouldCloseVideo()) {
            RxBus.get().post("MAIN_CLOSE_VIDEO", new Object());
        }
        if (shouldRecordIntent(intent)) {
            // Only explicit intents with a non-empty target class name are recorded; implicit
            // intents and a null intent skip recording but are still passed on to the framework.
            if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                AccountUtils.recordActivityName(intent.getComponent().getClassName());
            }
        }
        super.startActivityForResult(intent, requestCode);
    }

    public abstract void handleIntent(Intent intent);

    /**
     * 初始化界面
     */
    public abstract void initContentView();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public abstract void handleResume();

    public abstract void handlePause();

    public abstract void handleDestroy();

    public abstract void handleRestart();

    public abstract void handleStop();

    public abstract void handleStart();

    public abstract void handleBackPressed();

    /**
     * Subclasses return false to keep a launch out of the activity-name record; the close-video
     * event has its own separate hook.
     */
    protected boolean shouldRecordIntent(Intent intent) {
        return true;
    }

    public boolean shouldCloseVideo() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system default of finishing the activity never runs here;
        // handleBackPressed must call finish itself when the screen should close.
        handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // 一些自定义操作
        SwipeBackHelper.getCurrentPage(this)
                .b(true)
                .a(true)
                .a(300).a(0.05F);

        // The intent is handled before the layout is set, so its extras are available while views
        // and data are set up.
        handleIntent(getIntent());
        initContentView();  //设置视图layout
        initViews(); //初始化控件
        initData();

        // Looked up after initContentView, so it is found only when the subclass layout contains
        // this id; screens without it skip the status-bar step.
        View statusView = findViewById(R.id.view_status_bar_bg);
        if (statusView != null) {
            if (ScreenUtils.isStatusBarShown()) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        handleDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handleRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handleStop();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The string resource is resolved before the toast is built, so an unknown id throws here
     * instead of showing anything.
     */
    public void showToastRes(int msgres) {
        showToast(getResources().getString(msgres));
    }
}
