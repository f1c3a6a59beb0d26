/*
 * Static logging front end that writes to android.util.Log only when the global debug switch is on
 * or LogManager allows the priority and tag.
 */
package com.mobile.videonews.li.sdk.log;

import android.util.Log;

import com.logging.core.LogManager;

/**
 * 日志输出。debug 打开或 LogManager 中有策略允许时才写入 android Log。
 */
public class Logger {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static boolean loggable(int priority, String tag) {
        // Debug short-circuits, so while it is on LogManager is never asked.
        return debug || LogManager.isLoggable(priority, tag);
    }

    private static String text(String msg) {
        // Null messages are logged as the text "null" instead of being passed to Log.
        return msg == null ? "null" : msg;
    }

    public static void e(String tag, String msg) {
        if (loggable(Log.ERROR, tag)) {
            Log.e(tag, text(msg));
        }
    }

    /**
     * error and logError are aliases that go through e's checks.
     */
    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (loggable(Log.WARN, tag)) {
            Log.w(tag, text(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (loggable(Log.INFO, tag)) {
            Log.i(tag, text(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (loggable(Log.DEBUG, tag)) {
            Log.d(tag, text(msg));
        }
    }
}
