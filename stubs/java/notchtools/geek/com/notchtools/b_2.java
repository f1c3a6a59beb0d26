// Stand-in for the notch library's entry point under its obfuscated name
// notchtools.geek.com.notchtools.b_2 (not served by any registry): full-screen pages that may draw
// into the notch area, and the notch description of the screen.
package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.a.c_2;
import notchtools.geek.com.notchtools.a.d_2;

public class b_2 {

    private static final String TAG = "NotchTools";
    private static final b_2 instance = new b_2();

    private boolean debug;

    public static b_2 a() {
        return instance;
    }

    /** Turns logging on or off. */
    public b_2 a(boolean debug) {
        this.debug = debug;
        return this;
    }

    private static void applyFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Makes the page full screen, drawing into the notch area, and tells the callback the notch
     * description once the window is attached.
     */
    public void c(final Activity activity, final d_2 callback) {
        if (activity == null) {
            return;
        }
        applyFullScreen(activity);
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                c_2 property = describe(decor);
                if (debug) {
                    Log.d(TAG, "notch=" + property.a() + " height=" + property.b());
                }
                if (callback != null) {
                    callback.a(property);
                }
            }
        });
    }

    /** Applies full screen again, e.g. when the window regains focus. */
    public void e(Activity activity) {
        if (activity != null) {
            applyFullScreen(activity);
        }
    }

    private static c_2 describe(View decor) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                height = cutout.getSafeInsetTop();
            }
        }
        return new c_2(height > 0, height, Build.MANUFACTURER);
    }
}
