package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a single instance of a screen: the activities of the process are read from the activity
 * thread, as IntentNavigator.getRunningActivityNames does.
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
     * Finishes every other running instance of the given screen's class, so it stays the only one.
     * A context that is not an activity closes nothing.
     */
    public static void closeOtherActivities(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        for (Activity activity : getRunningActivities()) {
            if (activity != context && activity.getClass() == context.getClass() && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
