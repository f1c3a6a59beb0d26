/*
 * Routes tagged messages to Android's log at five priorities, or to standard output for the print
 * level, all through one private dispatcher. One static switch turns off all output at once, for
 * every caller in the process.
 */
package com.mobile.li.mobilelog.logging;

import android.util.Log;

public class Logger {

    /**
     * Checked at the top of every dispatch; while false nothing is written, print output included.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    private enum LogLevel {VERBOSE, DEBUG, INFO, WARN, ERROR, PRINT}

    private static void log(LogLevel level, String tag, String msg) {
        if (!enabled) return;
        switch (level) {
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
                // Print goes to standard output instead of Android's log as "tag: msg", e.g. tag
                // "Net" and msg "ok" prints "Net: ok".
                System.out.println(tag + ": " + msg);
                break;
        }
    }

    public static void verbose(String tag, String msg) {
        log(LogLevel.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(LogLevel.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void print(String tag, String msg) {
        log(LogLevel.PRINT, tag, msg);
    }

}
