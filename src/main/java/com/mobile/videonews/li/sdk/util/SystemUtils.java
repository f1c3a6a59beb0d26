/*
 * Static helpers covering package info, a persistent device id, app resources, width-based text
 * truncation, macro substitution in ad monitor URLs, soft keyboard control and a record of open
 * activities. The device id is cached in a static field after the first call. When ANDROID_ID is
 * empty, a random id is stored in shared preferences instead, and replaceMacros uses it for the id
 * macros, hashed through EncodeUtils.md5. finishActivityByClassName and finishAllActivities only
 * see activities whose creation reached activityTracker, which must be registered as lifecycle
 * callbacks. The tracker keeps weak references in a list guarded by synchronizing on that list.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 系统相关的工具：版本、设备标识、软键盘、资源、广告监测地址的宏替换、打开中的 Activity 记录。
 */
public class SystemUtils {

    /**
     * Runs the delayed keyboard actions on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared preferences file and key used only for a generated id.
     */
    private static final String DEVICE_PREFS = "sdk_device";
    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * Once this holds a non-empty value, getDeviceId returns it without reading settings or
     * preferences again.
     */
    private static String deviceId;

    /** 打开中的 Activity，由 activityTracker 维护 */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    // ---------------------------------------------------------------- package

    public static int getVersionCode(Context context) {
        try {
            // Any exception, including a missing package, gives 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any exception gives "", and so does a null versionName.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AndroidManifest 中 application 的 meta-data 值，没有时返回 null。
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Returns null when there is no meta-data bundle or the key is absent.
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string meta-data values are turned into text, so an integer 123 comes back as
            // "123".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        return getMetaData(context, key);
    }

    /**
     * 指定包名的应用是否已安装。
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        // Returns false for a null context or an empty package name, without querying the package
        // manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only NameNotFoundException is caught. Any other exception from the lookup
            // propagates.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 设备标识：ANDROID_ID；取不到时生成一个随机标识并保存，之后一直使用它。
     */
    public static String getDeviceId(Context context) {
        // The cached id is checked first, so settings and preferences are read at most until an id
        // is found.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = null;
        try {
            // Any exception while reading ANDROID_ID is printed and treated as no id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty ANDROID_ID is used directly and is not written to preferences.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(DEVICE_ID_KEY, null);
            if (TextUtils.isEmpty(id)) {
                // A UUID with its hyphens removed is 32 hex characters. It is saved with apply(),
                // which writes asynchronously, and is read back on later starts.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(DEVICE_ID_KEY, id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }

    // ---------------------------------------------------------------- resources

    public static String getStringById(int resId) {
        // Requires BaseApplication.getInstance() to return an instance.
        return BaseApplication.getInstance().getResources().getString(resId);
    }

    public static int getColorById(int resId) {
        return ContextCompat.getColor(BaseApplication.getInstance(), resId);
    }

    // ---------------------------------------------------------------- text

    /**
     * 显示宽度：ASCII 字符记 1，其它字符（汉字等）记 2。
     */
    public static int getByteLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts per UTF-16 char, so "ab中" has width 4. A character outside the Basic
            // Multilingual Plane is two chars and counts 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * 按显示宽度截断（规则同 getByteLength），超出 maxWidth 时截断，ellipsis 为 true 时末尾加 "..."。
     */
    public static String truncateByWidth(String text, int maxWidth, boolean ellipsis) {
        if (text == null) {
            return "";
        }
        // Text that already fits is returned unchanged, with no ellipsis.
        if (getByteLength(text) <= maxWidth) {
            return text;
        }
        int width = 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int w = c < 0x80 ? 1 : 2;
            // Stops at the first char that would exceed maxWidth. "ab中文" with maxWidth 4 keeps
            // "ab中" (width 4), because 文 would make it 6.
            if (width + w > maxWidth) {
                break;
            }
            width += w;
            builder.append(c);
        }
        if (ellipsis) {
            // The "..." is added after cutting, so the result can be 3 wider than maxWidth.
            builder.append("...");
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- ad monitor urls

    /**
     * 替换广告监测地址中的宏：__TS__ 毫秒时间戳，__OS__ 系统（0 为 Android），
     * __ANDROIDID__ / __IMEI__ 设备标识的 MD5，__ANDROIDID1__ 设备标识，__UA__ 编码后的 UA。
     */
    public static String replaceMacros(String url) {
        // A null or empty url gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = url;
        Context context = BaseApplication.getInstance();
        if (result.contains("__TS__")) {
            // String.replace substitutes every occurrence, and each macro gets the same
            // millisecond value.
            result = result.replace("__TS__", "" + new Date().getTime());
        }
        if (result.contains("__OS__")) {
            result = result.replace("__OS__", "0");
        }
        // When there is no application instance, the id macros are left in the URL unchanged.
        if (context != null) {
            String id = getDeviceId(context);
            if (result.contains("__ANDROIDID1__")) {
                result = result.replace("__ANDROIDID1__", id);
            }
            if (result.contains("__ANDROIDID__")) {
                // __ANDROIDID__ and __IMEI__ both receive the MD5 of the same device id, while
                // __ANDROIDID1__ receives the id itself.
                result = result.replace("__ANDROIDID__", EncodeUtils.md5(id));
            }
            if (result.contains("__IMEI__")) {
                result = result.replace("__IMEI__", EncodeUtils.md5(id));
            }
        }
        if (result.contains("__UA__")) {
            // Uses the http.agent system property, or "" when it is unset.
            String ua = System.getProperty("http.agent", "");
            try {
                // URL encoding turns spaces into "+" and "/" into "%2F", so "a/b c" becomes
                // "a%2Fb+c".
                ua = URLEncoder.encode(ua == null ? "" : ua, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, but the checked exception still has to be
                // caught.
                ua = "";
            }
            result = result.replace("__UA__", ua);
        }
        return result;
    }

    public static String formatUrl(String url) {
        return replaceMacros(url);
    }

    public static String buildMonitorUrl(String url) {
        return replaceMacros(url);
    }

    // ---------------------------------------------------------------- soft input

    private static InputMethodManager inputManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view still provides a window token to hide the
            // keyboard from.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInputForView(activity, focus);
    }

    public static void hideSoftInput(final Activity activity, long delayMillis) {
        hideSoftInputDelayed(activity, delayMillis);
    }

    public static void hideSoftInputDelayed(final Activity activity, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable holds the activity until it runs after delayMillis.
                hideSoftInput(activity);
            }
        }, delayMillis);
    }

    public static void hideSoftInputForView(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = inputManager(context);
        if (manager != null) {
            // Flags 0 means no extra hide conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = inputManager(activity);
        if (manager == null) {
            return;
        }
        // With a focused view, the keyboard is shown for that view. Without one, it is toggled
        // instead.
        if (focus != null) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void toggleSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager manager = inputManager(activity);
        if (manager != null) {
            // SHOW_IMPLICIT is used when showing and HIDE_NOT_ALWAYS when hiding.
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleSoftInputDelayed(final Activity activity, long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftInput(activity);
            }
        }, delayMillis);
    }

    // ---------------------------------------------------------------- activities

    /**
     * 应用是否在后台：本进程不是前台进程时为 true。
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Returns false when the activity manager or its process list is unavailable, and also
        // when this process is not in the list.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Any importance other than IMPORTANCE_FOREGROUND, including a visible but not
                // foreground process, counts as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 记录打开中的 Activity，Application 启动时注册。
     */
    public static final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Every created activity is added under the list's lock. Only a weak reference is
                // kept, so the list does not keep activities alive.
                activities.add(new WeakReference<>(activity));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                // Iterates backwards so a removal does not shift entries that are still to be
                // visited. It also drops references whose activity has been collected.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity item = activities.get(i).get();
                    if (item == null || item == activity) {
                        activities.remove(i);
                    }
                }
            }
        }
    };

    /**
     * 关闭已打开的、类名为 className 的 Activity（再次打开同一页面前调用，使它只保留一个）。
     */
    public static void finishActivityByClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        // Matches are collected under the lock and finished after it is released, so the lock is
        // not held while finish() runs.
        List<Activity> toFinish = new ArrayList<>();
        synchronized (activities) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                // Compares the fully qualified class name exactly, so subclasses do not match.
                // Activities that are already finishing are skipped.
                if (activity != null && className.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    /**
     * 关闭所有打开中的 Activity。
     */
    public static void finishAllActivities() {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (activities) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                // Skips cleared references and activities that are already finishing.
                if (activity != null && !activity.isFinishing()) {
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    /**
     * Parses a color string such as "#ff6600"; a malformed or empty value gives transparent
     * instead of throwing.
     */
    public static int parseColorSafe(String color) {
        try {
            // A six-digit value gets full alpha, so "#ff6600" becomes 0xFFFF6600. Any
            // RuntimeException during parsing returns Color.TRANSPARENT, which is 0.
            return android.graphics.Color.parseColor(color);
        } catch (RuntimeException e) {
            return android.graphics.Color.TRANSPARENT;
        }
    }
}
