package com.mobile.videonews.li.video.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time strings for keys, logs and file names, and checks against the current hour.
 */
public class DateUtils {

    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Today as "yyyyMMdd", e.g. "20240131". */
    public static String nowDateString() {
        return format("yyyyMMdd");
    }

    /** The time of day as "HHmmssSSS", e.g. "093015123". */
    public static String nowTimeString() {
        return format("HHmmssSSS");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String nowDateTimeString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss.SSS", for error lines. */
    public static String getTimeString() {
        return format("yyyy-MM-dd HH:mm:ss.SSS");
    }

    private static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** The current hour (0-23) is hour or later. */
    public static boolean isHourAtLeast(int hour) {
        return currentHour() >= hour;
    }

    /** The current hour (0-23) is hour or earlier. */
    public static boolean isHourAtMost(int hour) {
        return currentHour() <= hour;
    }

    /** The current hour (0-23) is before hour. */
    public static boolean isHourBefore(int hour) {
        return currentHour() < hour;
    }

    /**
     * Whether the given date string ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or the same with slashes)
     * lies before now. An empty or unreadable string counts as not before.
     */
    public static boolean isBeforeNow(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setLenient(false);
                Date d = f.parse(date.trim());
                if (d != null) {
                    return d.getTime() < System.currentTimeMillis();
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return false;
    }
}
