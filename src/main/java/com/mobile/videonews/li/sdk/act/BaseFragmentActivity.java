/*
 * Base for AppCompatActivity pages with the same hook order as the plain-Activity base, plus extra
 * work each time an activity is started for a result. Before each such launch it may post
 * "MAIN_CLOSE_VIDEO" on RxBus. When the intent names a target class, it hands that class name to
 * SystemUtils.finishActivityByClassName. Here the swipe-back page is set up before handleIntent,
 * and getSwipeBackLayout exposes its layout.
 */
package com.mobile.videonews.li.sdk.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.mobile.videonews.li.sdk.util.SystemUtils;

public abstract class BaseFragmentActivity extends AppCompatActivity {

    protected final String className = getClass().getSimpleName();
    protected SwipeBackPage swipeBackHelper;

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // needCloseVideo returns true unless overridden, so by default every launch through here
        // posts the event.
        if(needCloseVideo()){
            RxBus.get().post("MAIN_CLOSE_VIDEO", new Object());
        }
        // shouldRecordComponent is asked before the null check, so an override may receive a null
        // intent. Intents without an explicit component, such as implicit ones, skip the
        // class-name call.
        if(shouldRecordComponent(intent)&&intent!=null&&intent.getComponent()!=null&&!TextUtils.isEmpty(intent.getComponent().getClassName())){
            SystemUtils.finishActivityByClassName(intent.getComponent().getClassName());
        }
        // The launch itself always happens, after both steps above.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Override with false to start activities without posting the close-video event.
     */
    public boolean needCloseVideo(){
        return true;
    }

    /**
     * Override with false to launch without handing the target class name to SystemUtils.
     */
    protected boolean shouldRecordComponent(Intent intent) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is set up before handleIntent here, the reverse of BaseActivity's order, so
        // handleIntent can already reach swipeBackHelper.
        SwipeBackHelper.onCreate(this);
        swipeBackHelper =
                SwipeBackHelper.getCurrentPage(this).b(true).a(true).a(300).a(1f);

        handleIntent(getIntent());
        findViews();
        initData();
        initView();

        initListener();
    }

    public abstract void handleIntent(Intent intent);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        destroyWork();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWork();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restartWork();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the object returned by g() has an x of 0 or less, it is reset to exactly 0 before
        // resumeWork; a positive x is kept.
        if (swipeBackHelper != null && swipeBackHelper.g().getX() <= 0) {
            swipeBackHelper.g().setX(0);
        }
        resumeWork();

    }

    @Override
    protected void onStart() {
        super.onStart();
        startWork();

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopWork();

    }

    /** The layout the page's swipe-back runs in (null before onPostCreate). */
    public com.jude.swipbackhelper.SwipeBackLayout getSwipeBackLayout() {
        // Null only while swipeBackHelper is unset, which onCreate assigns; otherwise the page's
        // layout is returned.
        return swipeBackHelper != null ? swipeBackHelper.getSwipeBackLayout() : null;
    }

    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        // Resolves the string resource and shows it through showToast(String).
        showToastRes(resId);
    }

    protected void showToastRes(int resId) {
        Resources resources = getResources();
        showToast(resources.getString(resId));
    }

    public abstract void initData();

    /*
     * Life-cycle hooks. Pages override these, or the second naming they forward to
     * (onActCreate, onActResume, onActPause, onActDestroy, onActRestart, onActStop, onActStart).
     */
    public void initView() {
        // onActCreate runs before initViews, after initData and before initListener.
        onActCreate();
        initViews();
    }

    /** Sets up the views (called from initView). */
    protected void initViews() {
    }

    public void initListener() {
    }

    public void resumeWork() {
        onActResume();
    }

    public void pauseWork() {
        onActPause();
    }

    public void destroyWork() {
        onActDestroy();
    }

    public void restartWork() {
        onActRestart();
    }

    public void stopWork() {
        onActStop();
    }

    public void startWork() {
        onActStart();
    }

    /** Back was pressed; the default closes the page. */
    public void handleBack() {
        // Finishing by default; override to intercept back presses.
        finish();
    }

    /** Looks up the views; runs before initData. */
    public void findViews() {
    }

    public void onActCreate() {
    }

    public void onActResume() {
    }

    public void onActPause() {
    }

    public void onActDestroy() {
    }

    public void onActRestart() {
    }

    public void onActStop() {
    }

    public void onActStart() {
    }

}
