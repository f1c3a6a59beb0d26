package ad.li.project.jzw.com.liadlibrary.Util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers. runOnUIThread runs at once when already on the main thread, so work queued
 * from the main thread keeps its order.
 */
public class LiLuaUIUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isOnUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) return;
        if (isOnUIThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUIThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
