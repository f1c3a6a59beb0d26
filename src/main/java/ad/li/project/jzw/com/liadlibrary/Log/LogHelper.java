/*
 * Routes tag and message logging through one gate so that all output can be silenced at once. Each
 * public shortcut names a level and hands off to print, which drops the call when the debug flag
 * is off and otherwise writes to Android's Log at that level or, for PRINT, to standard output.
 * The flag is static and shared by all callers, and it starts as true until setIsDebug changes it.
 */
package ad.li.project.jzw.com.liadlibrary.Log;

import android.util.Log;

public class LogHelper {

    //当前是否为debug模式
    private static boolean isDebug = true;

    /**
     * 设置是否为debug模式
     */
    public static void setIsDebug(boolean isDebug) {
        LogHelper.isDebug = isDebug;
    }

    /**
     * Levels that print switches on; PRINT is the only one that bypasses android.util.Log.
     */
    private enum ManageLogType {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        PRINT
    }


    private static void print(ManageLogType type, String tag, String msg) {
        // The flag is checked on every call, so changing it affects the next message with no other
        // setup.
        if (!isDebug) {
            return;
        }
        switch (type) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case PRINT:
                // Standard output gets "tag: msg", e.g. tag "Net" and msg "ok" print "Net: ok".
                System.out.println(tag + ": " + msg);
                break;
        }
    }

    public static void v(String tag, String msg) {
        print(ManageLogType.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(ManageLogType.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(ManageLogType.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(ManageLogType.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(ManageLogType.ERROR, tag, msg);
    }

    public static void p(String tag, String msg) {
        print(ManageLogType.PRINT, tag, msg);
    }
}
