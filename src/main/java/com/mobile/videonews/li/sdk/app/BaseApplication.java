/*
 * Application base that fixes the start-up order and tracks whether the app is in the foreground.
 * In the main process, onCreate sets the static instance, sets up ScreenUtils, calls the abstract
 * init hooks in a fixed order and registers the activity callbacks; afterCreate runs in every
 * process. The callbacks count resumed activities against stopped ones and call onBackground or
 * onForeground only when the inBackground flag flips.
 */
package com.mobile.videonews.li.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.logging.core.LogManager;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseApplication extends Application {

    public final String tag = getClass().getSimpleName();

    protected boolean debugMode;

    /**
     * Set only in the main process, so getInstance returns null in any other process.
     */
    private static BaseApplication instance;

    private boolean inBackground = false;
    /**
     * Raised on resume and lowered on stop, not on pause. Switching between two activities
     * therefore never drops it to 0, because the next activity resumes before the previous one
     * stops.
     */
    private int resumedCount;

    @Override
    public void onCreate() {
        super.onCreate();

        if (isMainProcess()) {
            disableHiddenApiWarning();

            instance = this;
            ScreenUtils.init(getApplicationContext(), (WindowManager) getApplicationContext().getSystemService(Application.WINDOW_SERVICE), true);
            initNetwork();
            initCore();
            // Runs after initNetwork and initCore, so Logger.setDebug sees debugMode only if it
            // was set by this point.
            initLogger();
            initComponents();

            initThirdParty();
            initRouter();
            initDatabase();
            initCrashReporter();
            initPush();
            initShare();
            initStatistics();
            // Registered last and only in the main process, so foreground and background hooks
            // never fire in other processes.
            registerActivityLifecycleCallbacks(lifecycleCallbacks);

        }
        // Called in every process, after the main-process setup when there was one.
        afterCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so releaseResources runs only
        // in emulated processes.
        releaseResources();
    }

    public void initLogger() {
        LogManager.addPolicy(new com.logging.core.LogPolicy() {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Reads debugMode on every log call, so a later change still affects LogManager;
                // Logger.setDebug takes the value only once.
                return debugMode;
            }
        });

        Logger.setDebug(debugMode);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void disableHiddenApiWarning() {
        // Each reflective step has its own try, so a missing class or member only prints a stack
        // trace and the next step still runs.
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor cArg = cls.getDeclaredConstructor(String.class);
            cArg.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);

            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Application中初始化组件
     */
    public abstract void initCore();

    public abstract AppSettings createAdapter();

    public abstract boolean isMainProcess();

    public abstract void afterCreate();

    public abstract void initComponents();

    public abstract void initNetwork();

    public abstract void initDatabase();

    public abstract void initCrashReporter();

    public abstract void initRouter();

    public abstract void initThirdParty();

    public abstract void initPush();

    public abstract void initShare();

    public abstract void initStatistics();

    public abstract void releaseMemory();

    public abstract void releaseResources();

    public abstract void onForeground(Activity activity);

    public abstract void onBackground();

    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.e("onActivityCreated", activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.e("onActivityStarted", activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
            // The flag starts false, so the first resume after launch does not call onForeground;
            // only a return after onBackground does.
            if (inBackground) {
                inBackground = false;
                onForeground(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            resumedCount--;
            // For example, with one activity open, leaving the app takes resumedCount from 1 to 0,
            // so onBackground runs once. SystemUtils.isAppInBackground can also trigger it while
            // the count is above 0, and the inBackground check stops repeated stops from calling
            // onBackground again.
            if (resumedCount == 0 || SystemUtils.isAppInBackground(BaseApplication.this)) {
                if (!inBackground) {
                    inBackground = true;
                    onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
