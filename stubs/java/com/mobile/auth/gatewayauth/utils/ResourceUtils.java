// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): resource look-up by name
// and the time strings the attempt records use ("yyyy-MM-dd HH:mm:ss.SSS").
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ResourceUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private ResourceUtils() {
    }

    /** The id of resource {@code name} of {@code type} in the app's package, 0 when there is none. */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    /** Reads a getCurrentTime() string back as epoch ms; a missing or unreadable one counts as now. */
    public static long toMillis(String time) {
        if (time == null || time.length() == 0) {
            return System.currentTimeMillis();
        }
        try {
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
