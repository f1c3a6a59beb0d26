/*
 * Gathers device facts into one DeviceInfo and caches it under the class lock. Before init, only
 * the build facts and the system user agent are filled in, and that partial result is not cached,
 * so a call after init reads the full set. Each init call stores the context and clears the cache,
 * so the next getDeviceInfo reads everything again.
 */
package ad.li.project.jzw.com.liadlibrary.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * Device facts for the ad library. init keeps the application context; the device info is read
 * once from it (before init only the build facts are known).
 */
public class DeviceUtils {

    private static Context sContext;
    private static DeviceInfo sDeviceInfo;

    public static synchronized void init(Context context) {
        if (context != null) {
            // Falls back to the given context when getApplicationContext returns null; a null
            // context leaves the old state untouched.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sDeviceInfo = null;
        }
    }

    /**
     * PathUtils reads this and returns a null directory while it is still null.
     */
    static Context getContext() {
        return sContext;
    }

    public static synchronized DeviceInfo getDeviceInfo() {
        if (sDeviceInfo != null) {
            return sDeviceInfo;
        }
        DeviceInfo info = new DeviceInfo();
        info.setModel(Build.MODEL != null ? Build.MODEL : "");
        info.setBrand(Build.BRAND != null ? Build.BRAND : "");
        info.setSystemVersion(Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "");
        String ua = System.getProperty("http.agent");
        info.setUa(ua != null ? ua : "");
        // Without a context the partial info is returned but not cached, so it is rebuilt on every
        // call until init.
        if (sContext == null) {
            return info;
        }
        String deviceId = readDeviceId(sContext);
        info.setDeviceId(deviceId);
        // The hash is only taken for a non-empty id, so md5DeviceID stays null instead of holding
        // a hash of nothing.
        if (!TextUtils.isEmpty(deviceId)) {
            info.setMd5DeviceID(MD5Utils.MD5(deviceId));
        }
        String androidId = null;
        // Any failure leaves androidID null, and then md5AndroidID is not set.
        try {
            androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
        info.setAndroidID(androidId);
        if (!TextUtils.isEmpty(androidId)) {
            info.setMd5AndroidID(MD5Utils.MD5(androidId));
        }
        info.setPackageName(sContext.getPackageName());
        try {
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            info.setAppVersion(packageInfo.versionName);
        } catch (Exception e) {
            info.setAppVersion(null);
        }
        try {
            String webUa = WebSettings.getDefaultUserAgent(sContext);
            if (!TextUtils.isEmpty(webUa)) {
                info.setUa(webUa);
            }
        } catch (Exception e) {
            // keeps the system agent
        }
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        info.setResolution(dm.widthPixels + "*" + dm.heightPixels);
        // Cached only after a full read with a context, so later calls return this same object.
        sDeviceInfo = info;
        return info;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // null when there is no telephony service; an exception from getDeviceId is turned
            // into null by the catch.
            return tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
            // not allowed to read it
            return null;
        }
    }

    /** px to dp, rounded. */
    public static int pxToDpi(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 300 px at density 2.0 gives 150, and 301 px gives 150.5, which rounds to
        // 151.
        return Math.round(px / density);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
