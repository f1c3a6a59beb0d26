// Stand-in for the usage-analytics SDK (not served): counts page resumes and pauses per screen
// instead of sending them anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, int[]> sessions = new HashMap<>();

    public static synchronized void onResume(Context context) {
        count(context)[0]++;
    }

    public static synchronized void onPause(Context context) {
        count(context)[1]++;
    }

    /** {resumes, pauses} recorded for a screen class name. */
    public static synchronized int[] getCounts(String name) {
        int[] c = sessions.get(name);
        return c == null ? new int[2] : c.clone();
    }

    private static int[] count(Context context) {
        String key = context == null ? "" : context.getClass().getName();
        int[] c = sessions.get(key);
        if (c == null) {
            c = new int[2];
            sessions.put(key, c);
        }
        return c;
    }
}
