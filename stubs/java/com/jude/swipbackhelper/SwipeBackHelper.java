// Stand-in for the swipe-back library's com.jude.swipbackhelper.SwipeBackHelper (not served by any
// registry): keeps one SwipeBackPage per activity, in the order the activities were created.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackHelper {

    private static final List<SwipeBackPage> pages = new ArrayList<>();

    static synchronized SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    public static synchronized void onCreate(Activity activity) {
        if (find(activity) == null) {
            pages.add(new SwipeBackPage(activity));
        }
    }

    public static synchronized void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static synchronized void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    /** The page of the activity; one is made if onCreate was not called for it. */
    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            pages.add(page);
        }
        return page;
    }

    public static SwipeBackPage b(Activity activity) {
        return getCurrentPage(activity);
    }

    public static SwipeBackPage a(Activity activity) {
        return getCurrentPage(activity);
    }

    /** The most recently created activity that is still open, or null. */
    static synchronized Activity top() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            Activity activity = pages.get(i).activity;
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Moves the content of the activity below this one by offset pixels. */
    static synchronized void offsetPrevious(Activity activity, int offset) {
        for (int i = pages.size() - 1; i > 0; i--) {
            if (pages.get(i).activity == activity) {
                pages.get(i - 1).g().setX(offset);
                return;
            }
        }
    }

    /** The activities with a page that are not finishing, oldest first. */
    static synchronized List<Activity> openActivities() {
        List<Activity> activities = new ArrayList<>();
        for (SwipeBackPage page : pages) {
            if (!page.activity.isFinishing()) {
                activities.add(page.activity);
            }
        }
        return activities;
    }
}
