package com.mobile.videonews.li.video.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the screens started through the base activity, newest last, at most MAX_NAMES.
 */
public class AccountUtils {

    private static final int MAX_NAMES = 20;
    private static final List<String> activityNames = new ArrayList<>();

    public static synchronized void recordActivityName(String className) {
        activityNames.remove(className);
        activityNames.add(className);
        while (activityNames.size() > MAX_NAMES) {
            activityNames.remove(0);
        }
    }

    /** The class name of the screen started last, or null before any. */
    public static synchronized String getLastActivityName() {
        return activityNames.isEmpty() ? null : activityNames.get(activityNames.size() - 1);
    }

    public static synchronized List<String> getActivityNames() {
        return new ArrayList<>(activityNames);
    }
}
