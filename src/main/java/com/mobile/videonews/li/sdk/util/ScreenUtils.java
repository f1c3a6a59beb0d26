/*
 * Keeps screen size, density and system-bar state in static fields, and derives pixel sizes, bar
 * heights and window flags from them. init fills the size and density fields and resets the cached
 * bar heights. Getters that need density call ensureMetrics, which loads the current resource
 * metrics in portrait form if density is still 0. Many public methods only forward to a few core
 * operations: dpToPx, getTextWidth, setStatusBar, fitStatusBar, setStatusBarVisible,
 * setNavigationVisible and setFullScreen. statusBarVisible and fullScreenMode hold what the last
 * call through this class requested, not a value read back from the window.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 屏幕尺寸、单位换算与状态栏/导航栏设置。
 * init 在 Application 启动时记录屏幕宽高与密度，其余方法都基于这些值。
 * 状态栏设置统一为 (activity, 透明状态栏, 深色状态栏文字) 三个参数，几个名字是同一操作。
 */
public class ScreenUtils {

    /** 设计稿宽度，scale 按它与屏幕宽度的比例换算 */
    private static final int DESIGN_WIDTH = 750;

    /**
     * Set by init. While it is null, resources() falls back to the system resources.
     */
    private static Context appContext;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static float scaledDensity;
    /**
     * A value of -1 means the height has not been looked up yet. getStatusBarHeight fills it on
     * first use, and init puts it back to -1 so the next read queries the resources again.
     */
    private static int statusBarHeight = -1;
    /**
     * A value of -1 means not yet looked up. getNavigationBarHeight fills it, storing 0 when the
     * device reports no navigation bar, and init resets it.
     */
    private static int navigationBarHeight = -1;
    /**
     * The larger of the top and left safe insets from the last applyWindowInsets call. It stays 0
     * before any insets arrive, below Android P, or when there is no cutout.
     */
    private static int notchHeight;
    /**
     * Becomes true on the first applyWindowInsets call, even with null insets. It records that the
     * call happened, not that a notch exists.
     */
    private static boolean windowInsetsApplied;
    /**
     * Starts true and is changed only by setStatusBarVisible(Activity, boolean).
     */
    private static boolean statusBarVisible = true;
    private static boolean fullScreenMode;

    /** 已加过状态栏高度内边距的 view，避免重复累加 */
    private static final Map<View, Boolean> paddedViews = new WeakHashMap<>();

    /** 已加过状态栏高度上边距的 view，避免重复累加 */
    private static final Map<View, Boolean> marginedViews = new WeakHashMap<>();

    /**
     * Bound to the main looper, so post() runs its runnable on the UI thread whichever thread
     * calls it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 记录屏幕参数。portrait 为 true 时按竖屏记录（宽取短边，高取长边）。
     */
    public static void init(Context context, WindowManager windowManager, boolean portrait) {
        // The static field keeps the application context rather than whatever context was passed
        // in. It uses the passed context only when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics metrics = new DisplayMetrics();
        // With a window manager, the default display's metrics are copied into a fresh object.
        // Without one, the resources' own metrics object is read.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        applyMetrics(metrics, portrait);
        // Cached bar heights are cleared so that the next lookup uses the resources of the newly
        // stored context.
        statusBarHeight = -1;
        navigationBarHeight = -1;
    }

    private static void applyMetrics(DisplayMetrics metrics, boolean portrait) {
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // In portrait form, the short side becomes the width. Metrics of 2340x1080 taken in
        // landscape are stored as width 1080 and height 2340. With portrait false, they are stored
        // exactly as reported.
        if (portrait) {
            screenWidth = Math.min(w, h);
            screenHeight = Math.max(w, h);
        } else {
            screenWidth = w;
            screenHeight = h;
        }
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
    }

    private static Resources resources() {
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    /**
     * density 0 means no metrics have been loaded yet. The fallback always stores portrait form. A
     * width set through setScreenWidth before any metrics are loaded is overwritten here on the
     * first getter call, because density is still 0.
     */
    private static void ensureMetrics() {
        if (density == 0) {
            applyMetrics(resources().getDisplayMetrics(), true);
        }
    }

    // ---------------------------------------------------------------- sizes

    public static int getScreenWidth() {
        ensureMetrics();
        return screenWidth;
    }

    public static int getScreenHeight() {
        ensureMetrics();
        return screenHeight;
    }

    public static void setScreenWidth(int width) {
        // Zero or negative values are ignored and the previous width is kept.
        if (width > 0) {
            screenWidth = width;
        }
    }

    public static void setScreenHeight(int height) {
        if (height > 0) {
            screenHeight = height;
        }
    }

    // ---------------------------------------------------------------- dp / px

    public static float dpToPxFloat(float dp) {
        ensureMetrics();
        return dp * density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds half up for positive values. At density 2.75, 10dp
        // is 27.5px, which becomes 28. For negatives, truncation goes toward zero, so -10dp
        // becomes -27.
        return (int) (dpToPxFloat(dp) + 0.5f);
    }

    public static float dpToPxF(float dp) {
        return dpToPxFloat(dp);
    }

    public static float dp2pxF(float dp) {
        return dpToPxFloat(dp);
    }

    public static float dp2pxFloat(float dp) {
        return dpToPxFloat(dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2pxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static float spToPx(float sp) {
        ensureMetrics();
        // Uses scaledDensity, so the result follows the user's font-size setting as well as screen
        // density.
        return sp * scaledDensity;
    }

    /**
     * 按设计稿宽度（750）等比换算到当前屏幕宽度。
     */
    public static int scale(float designPx) {
        // Multiplies before dividing, in float. On a 1080px-wide screen, designPx 100 gives 100 *
        // 1080 / 750 = 144, and designPx 375 gives 540.
        return (int) (designPx * getScreenWidth() / DESIGN_WIDTH + 0.5f);
    }

    public static int scaleSize(float designPx) {
        return scale(designPx);
    }

    /**
     * 文字在 textSizeSp 字号下的宽度（像素）。
     */
    public static float getTextWidth(String text, float textSizeSp) {
        // A null text measures 0.
        if (text == null) {
            return 0;
        }
        // Uses a new Paint with the default typeface for each call, so the width is for that
        // typeface, not for the font of any particular view.
        Paint paint = new Paint();
        paint.setTextSize(spToPx(textSizeSp));
        return paint.measureText(text);
    }

    public static float getIntValue(String text, float textSizeSp) {
        return getTextWidth(text, textSizeSp);
    }

    public static float measureTextWidth(String text, float textSizeSp) {
        return getTextWidth(text, textSizeSp);
    }

    // ---------------------------------------------------------------- system bars

    private static int systemDimen(String name) {
        Resources res = resources();
        // Looks up a framework dimension by name in the "android" package. A missing resource
        // yields id 0, and the method returns 0.
        int id = res.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            statusBarHeight = systemDimen("status_bar_height");
            // If the framework value is missing or zero, 24dp is used instead, which is 72px at
            // density 3. The result is cached either way.
            if (statusBarHeight <= 0) {
                statusBarHeight = dpToPx(24);
            }
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight();
    }

    public static int getSystemBarHeight() {
        return getStatusBarHeight();
    }

    public static int getTitleBarHeight() {
        // A fixed 44dp, not read from any theme or toolbar.
        return dpToPx(44);
    }

    public static boolean hasNavigationBar() {
        Resources res = resources();
        // Reads the framework boolean config_showNavigationBar. The result is false when that
        // resource does not exist.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean hasNavBar() {
        return hasNavigationBar();
    }

    public static boolean isNavBarShown() {
        // Requires both the configuration flag and a positive cached height.
        return hasNavigationBar() && getNavigationBarHeight() > 0;
    }

    public static int getNavigationBarHeight() {
        if (navigationBarHeight < 0) {
            // The height resource is read only when hasNavigationBar is true. Otherwise 0 is
            // cached until init resets the field.
            navigationBarHeight = hasNavigationBar() ? systemDimen("navigation_bar_height") : 0;
        }
        return navigationBarHeight;
    }

    public static int getNavBarHeight() {
        return getNavigationBarHeight();
    }

    /**
     * 长屏（高宽比大于 16:9 明显）的手机，全屏播放时两侧需要留边。
     */
    public static boolean isLongScreen() {
        int w = getScreenWidth();
        int h = getScreenHeight();
        // Returns false while the width is still 0.
        if (w == 0) {
            return false;
        }
        // Compares the long side over the short side with 1.86. 1080x2340 gives about 2.17, which
        // is long. 1080x1920 gives about 1.78, which is not.
        return (float) Math.max(w, h) / Math.min(w, h) > 1.86f;
    }

    public static int getSideMargin() {
        // On long screens, the status bar height serves as the side margin.
        return isLongScreen() ? getStatusBarHeight() : 0;
    }

    public static boolean isTablet() {
        // True for a screen layout size of large or larger, taken from the configuration of
        // resources().
        return (resources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 系统设置中打开了自动旋转时才允许横屏。
     */
    public static boolean isLandscapeAllowed() {
        // Returns false before init has stored a context.
        if (appContext == null) {
            return false;
        }
        try {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting defaults to 0,
            // and any exception also gives false.
            return Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- notch

    public static boolean hasWindowInsets() {
        return windowInsetsApplied;
    }

    /**
     * 从窗口 insets 中读取刘海高度，StartAty 首次拿到 insets 时调用。
     */
    public static void applyWindowInsets(WindowInsets insets) {
        // The flag is set before the null check, so a null insets still counts as applied.
        windowInsetsApplied = true;
        if (insets == null) {
            return;
        }
        // Display cutout data exists only from Android P. Below that, notchHeight keeps its
        // earlier value, which starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = insets.getDisplayCutout();
            // Takes the larger of the top and left safe insets, so a cutout on the left edge in
            // landscape counts too. The right and bottom insets are not read.
            notchHeight = cutout != null ? Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft()) : 0;
        }
    }

    public static boolean hasNotch() {
        return notchHeight > 0;
    }

    public static boolean isNotchScreen() {
        return hasNotch();
    }

    public static int getNotchHeight() {
        return notchHeight;
    }

    // ---------------------------------------------------------------- status bar state

    public static boolean isTranslucentStatusBar() {
        // Depends only on the API level (KitKat or newer), not on any window's current flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isStatusBarTranslucent() {
        return isTranslucentStatusBar();
    }

    public static boolean isImmersiveSupported() {
        return isTranslucentStatusBar();
    }

    public static boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public static boolean isStatusBarShown() {
        return statusBarVisible;
    }

    public static boolean isStatusBarHidden() {
        return !statusBarVisible;
    }

    public static boolean isFullScreenMode() {
        return fullScreenMode;
    }

    // ---------------------------------------------------------------- status bar style

    private static Activity toActivity(Context context) {
        // Walks down the ContextWrapper chain until it reaches an Activity. An application
        // context, or any context that is not a wrapper, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 状态栏样式：translucent 为 true 时内容延伸到状态栏下方、状态栏透明；
     * darkText 为 true 时状态栏文字与图标为深色。
     */
    public static void setStatusBar(Activity activity, boolean translucent, boolean darkText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the decor view's current flags, so bits set elsewhere, such as those from
        // hideNavigationBar, are kept.
        int flags = decor.getSystemUiVisibility();
        if (translucent) {
            // Clears the translucent status flag, lets the window draw the bar background and
            // makes that background transparent. The two layout flags then let content extend
            // under the status bar while insets stay stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // In the non-translucent branch only the layout flags are removed. The window flags
            // and the status bar colour are left as they were.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (darkText) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons and text, which suit
            // a light background.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarStyle(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setStatusBarMode(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void applyWindowStyle(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void applyStatusBar(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setupScreen(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void updateSystemUi(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setupStatusBar(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setSystemBar(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void applyWindowFlags(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setStatusBarTheme(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setScreenMode(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setStatusBarTransparent(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void applyTransparentStatusBar(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void adaptStatusBar(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setImmersive(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    public static void setFullScreen(Activity activity, boolean translucent, boolean darkText) {
        setStatusBar(activity, translucent, darkText);
    }

    /**
     * 透明状态栏、浅色文字。
     */
    public static void setImmersive(Activity activity) {
        // Transparent status bar with light text.
        setStatusBar(activity, true, false);
    }

    public static void setImmersive(Activity activity, boolean darkText) {
        setStatusBar(activity, true, darkText);
    }

    public static void setupActivity(Activity activity) {
        // Transparent status bar with dark text.
        setStatusBar(activity, true, true);
    }

    /**
     * 竖屏全屏播放时状态栏透明浅色，其它情况恢复透明深色。
     */
    public static void applyStatusBar(Activity activity, boolean verticalFullscreen) {
        // Vertical fullscreen gives light text (darkText false); any other case gives dark text.
        setStatusBar(activity, true, !verticalFullscreen);
    }

    // ---------------------------------------------------------------- fit views below the status bar

    /**
     * 透明状态栏，并把 view 的顶部内边距加上状态栏高度，使内容不被状态栏遮住。
     */
    public static void fitStatusBar(Activity activity, View view, boolean darkText) {
        setStatusBar(activity, true, darkText);
        // Padding is added once per view instance. A second call leaves it alone, so a top padding
        // of 10 with a 72px bar stays 82 instead of growing to 154. Because the map has weak keys,
        // collected views drop out of it.
        if (view != null && !paddedViews.containsKey(view)) {
            paddedViews.put(view, Boolean.TRUE);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void adaptStatusBar(Activity activity, View view, boolean darkText) {
        fitStatusBar(activity, view, darkText);
    }

    public static void setupStatusBar(Activity activity, View view, boolean darkText) {
        fitStatusBar(activity, view, darkText);
    }

    public static void adjustStatusBar(Activity activity, View view, boolean darkText) {
        fitStatusBar(activity, view, darkText);
    }

    public static void setStatusBarPadding(Activity activity, View view, boolean darkText) {
        fitStatusBar(activity, view, darkText);
    }

    public static void initStatusBar(Activity activity, View view, boolean darkText) {
        fitStatusBar(activity, view, darkText);
    }

    /**
     * 透明状态栏，并把 view 的上边距加上状态栏高度。
     */
    public static void setStatusBarMargin(Activity activity, View view, boolean darkText) {
        setStatusBar(activity, true, darkText);
        // Only views whose layout params are MarginLayoutParams are changed. A skipped view is not
        // recorded, so a later call can still apply the margin.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && !marginedViews.containsKey(view)) {
            marginedViews.put(view, Boolean.TRUE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += getStatusBarHeight();
            // The params object is set back on the view so the changed margin is applied.
            view.setLayoutParams(params);
        }
    }

    // ---------------------------------------------------------------- show / hide bars

    /**
     * 显示或隐藏状态栏。
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (visible) {
            // FLAG_FULLSCREEN hides the status bar. Clearing it shows the bar again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Records what was requested; the window's real state is not read back.
        statusBarVisible = visible;
    }

    public static void updateStatusBar(Activity activity, boolean visible) {
        setStatusBarVisible(activity, visible);
    }

    /**
     * 播放器切换时显示或隐藏状态栏；竖屏全屏（vertical）时状态栏保持透明、内容铺满。
     */
    public static void setStatusBarVisible(Context context, boolean visible, boolean vertical) {
        // A context that does not unwrap to an Activity makes the call do nothing.
        Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        setStatusBarVisible(activity, visible);
        // After showing or hiding, vertical mode re-applies a transparent status bar with light
        // text.
        if (vertical) {
            setStatusBar(activity, true, false);
        }
    }

    /**
     * 全屏播放时随控制栏一起显示或隐藏系统栏（状态栏与导航栏）。
     */
    public static void setNavigationVisible(Context context, boolean visible, boolean vertical) {
        Activity activity = toActivity(context);
        if (activity == null) {
            return;
        }
        // The navigation bar is hidden exactly when the bars are to be invisible. The status bar
        // is then handled through the Context overload.
        hideNavigationBar(activity, !visible);
        setStatusBarVisible(context, visible, vertical);
    }

    public static void setSystemUiVisible(Context context, boolean visible, boolean vertical) {
        setNavigationVisible(context, visible, vertical);
    }

    public static void updateScreenMode(Context context, boolean visible, boolean vertical) {
        setNavigationVisible(context, visible, vertical);
    }

    public static void hideNavigationBar(Activity activity, boolean hide) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // HIDE_NAVIGATION and IMMERSIVE_STICKY are set and cleared together. Sticky immersive lets
        // a swipe show the bars briefly, after which they hide again on their own.
        int navFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (hide) {
            flags |= navFlags;
        } else {
            flags &= ~navFlags;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 全屏：隐藏状态栏。
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        // Full screen only hides the status bar. fullScreenMode records the request made through
        // this method.
        setStatusBarVisible(activity, !fullScreen);
        fullScreenMode = fullScreen;
    }

    public static void setFullScreen(Activity activity) {
        setFullScreen(activity, true);
    }

    public static void setupFullScreen(Activity activity) {
        setFullScreen(activity, true);
    }

    public static void clearFullScreen(Activity activity) {
        setFullScreen(activity, false);
    }

    /**
     * 横屏全屏时同时隐藏导航栏，退出时恢复。
     */
    public static void setFullscreenMode(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen);
        // The navigation bar follows the same state as the status bar.
        hideNavigationBar(activity, fullScreen);
    }

    public static void exitVerticalFullscreen(Activity activity) {
        // Leaves every kind of full screen first, then restores a transparent status bar with dark
        // text.
        setFullscreenMode(activity, false);
        setStatusBar(activity, true, true);
    }

    // ---------------------------------------------------------------- rotation

    public static void disableRotation(Activity activity) {
        if (activity != null) {
            // Locks the activity to portrait. enableRotation sets UNSPECIFIED, which hands
            // orientation back to the system.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void enableRotation(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    // ---------------------------------------------------------------- main thread

    public static void post(Runnable runnable) {
        // Runs the runnable later on the main thread, even when called from the main thread
        // itself.
        mainHandler.post(runnable);
    }

}
