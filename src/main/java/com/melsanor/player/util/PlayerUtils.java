/*
 * Gives the player static helpers: two set or clear the keep-screen-on window flag for an
 * Activity, and three turn millisecond positions into mm:ss text. The range and or-zero forms
 * replace non-positive input with 00:00 before calling formatTime.
 */
package com.melsanor.player.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 播放器工具类,提供常用的方法给播放器使用
 */

public class PlayerUtils {
    /**
     * 保持屏幕常亮
     *
     * @param context
     */
    public static void addKeepScreenOn(Context context) {
        // Only an Activity owns a Window, so any other Context is ignored and the flag is not set;
        // clearKeepScreenOn follows the same rule.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 停止维持屏幕常亮
     *
     * @param context
     */
    public static void clearKeepScreenOn(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 将时间以毫秒单位转化为 时间格式字符串
     *
     * @param ms
     * @return 如 00:02
     */
    public static String formatTime(long ms) {
        // Integer division drops the leftover milliseconds, and minutes are not capped at 60:
        // 125000 ms gives 125 s, then 2 min and 5 s, so "02:05", while 3725000 ms gives "62:05".
        // Each part below 10 gets a leading zero.
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        String minutesString = minutes >= 10 ? minutes + "" : "0" + minutes;
        String secondsString = seconds >= 10 ? seconds + "" : "0" + seconds;
        return minutesString + ":" + secondsString;
    }

    /**
     * 将两个时间转换为时间区域字符串，非正数显示为"00:00"
     *
     * @param position 进度位置
     * @param indexs   第二个时间
     * @return 如 00:02/00:10
     */
    public static String formatTimeRange(long position, long indexs) {
        // Each side is formatted on its own, and a non-positive value becomes 00:00 without
        // reaching formatTime; for example (2000, 0) yields "00:02/00:00".
        String format = "";
        if (position > 0) {
            format = formatTime(position);
        } else {
            format = "00:00";
        }
        format += "/";
        if (indexs > 0) {
            format += formatTime(indexs);
        } else {
            format += "00:00";
        }
        return format;
    }

    /**
     * 将毫秒数 转换成时间格式字符串
     * 如果参数非正数 则返回"00:00"
     *
     * @param position
     * @return 如 00:02
     */
    public static String formatTimeOrZero(long position) {
        if (position > 0) {
            return formatTime(position);
        } else {
            return "00:00";
        }
    }
}
