/*
 * Base for plain Activity pages that adds swipe-back through SwipeBackHelper and turns the Android
 * life cycle into a fixed order of overridable hooks. onCreate runs handleIntent, sets up the
 * swipe-back page, then findViews, initData, initView and initListener. Each later callback
 * forwards to an xxxWork method, which by default forwards again to the matching onActXxx hook.
 * SwipeBackHelper is told of onCreate, onPostCreate and onDestroy. Subclasses must supply
 * handleIntent and initData.
 */
package com.mobile.videonews.li.sdk.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

public abstract class BaseActivity extends Activity {

    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String className = getClass().getSimpleName();
    protected SwipeBackPage swipeBackHelper;

    @Override
    public void onBackPressed() {
        // Back presses go through handleBack so a page can intercept them; the default finishes.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the intent is handled before the swipe-back setup and before any view hook runs.
        handleIntent(getIntent());
        SwipeBackHelper.onCreate(this);
        // The chained settings are applied to the current page before any hook runs. The returned
        // page is kept for the position check in onResume.
        swipeBackHelper =
                SwipeBackHelper.getCurrentPage(this).b(true).a(true).a(300).a(1f);
        findViews();
        initData();
        initView();

        initListener();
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
        // If the object returned by g() sits at an x of 0 or less, its x is put back to exactly 0
        // before resumeWork; a positive x is left untouched.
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

    public abstract void handleIntent(Intent intent);

    /*
     * Life-cycle hooks. Pages override these, or the second naming they forward to
     * (onActCreate, onActResume, onActPause, onActDestroy, onActRestart, onActStop, onActStart).
     */
    public void initView() {
        // onActCreate runs before initViews; both come after initData and before initListener.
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
        // Closing by default; pages override this to keep the page open or do other work first.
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
