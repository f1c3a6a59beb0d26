package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Context;

import com.li.libaseplayer.base.ActivityCleaner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The running activities of the process, read from the activity thread as
 * IntentNavigator.getRunningActivityNames does.
 */
public class ActivityUtils {

    public static List<Activity> getRunningActivities() {
        List<Activity> result = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (activity != null) {
                    result.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Another screen is about to play in the shared player: every other list-player screen gives
     * its player up (the player library's ActivityCleaner).
     */
    public static void closeOtherActivities(Context context) {
        ActivityCleaner.closeOtherActivities(context);
    }
}
