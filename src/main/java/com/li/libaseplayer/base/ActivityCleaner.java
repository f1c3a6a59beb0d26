/*
 * Walks every activity record the running process holds, found by reflection on the framework's
 * hidden ActivityThread. For each activity other than the given context, it releases the player of
 * list-play screens and only logs the class name of any other activity.
 */
package com.li.libaseplayer.base;

import android.app.Activity;
import android.content.Context;

import com.mobile.videonews.li.sdk.log.Logger;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class ActivityCleaner {

    public static void closeOtherActivities(Context context) {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke((Object) null, new Object[0]);
            Field field = activityThreadClass.getDeclaredField("mActivities");
            // mActivities is a hidden field, so it has to be made accessible before it can be
            // read.
            field.setAccessible(true);
            Map<Object, Object> mActivities = (Map) field.get(activityThread);
            Iterator<Map.Entry<Object, Object>> iterator = mActivities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Object> entry = iterator.next();
                Object activityClientRecord = entry.getValue();
                // 根据ActivityClientRecord的activity字段获取activity
                Class activityClientRecordClass = activityClientRecord.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityClientRecord);
                // The caller's own activity is skipped; if context is not an activity, no record
                // matches and all are visited.
                if (!context.equals(activity)) {
                    if (activity instanceof BaseListPlayAty) {
                       ((BaseListPlayAty) activity).releasePlayer();
                    } else {
                        Logger.e("*******", activity.getClass().getName());
                    }
                }
            }
        } catch (Exception e) {
            // Any reflective failure ends the walk at that record, and the remaining activities
            // are left untouched.
            e.printStackTrace();
        }
    }

}
