// Stand-in for the swipe-back library's helper under its obfuscated name com.jude.swipbackhelper.c_2
// (not served by any registry): access to activity pages, and swipe-back for a fragment's view.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import androidx.fragment.app.Fragment;

public class c_2 {

    /** Page made by a(Fragment, e_2), wrapped around the next view given to a(View). */
    private static d_2 pendingFragmentPage;

    /** The most recently created activity that is still open, or null. */
    public static Activity a() {
        return SwipeBackHelper.top();
    }

    /** The activity's page, or null when it has none. */
    public static d_2 a(Activity activity) {
        return activity == null ? null : SwipeBackHelper.find(activity);
    }

    /** The activity's page; one is made when it has none. */
    public static d_2 b(Activity activity) {
        return SwipeBackHelper.getCurrentPage(activity);
    }

    /** Whether the context is an activity with a swipe-back page. */
    public static boolean b(Context context) {
        return context instanceof Activity && SwipeBackHelper.find((Activity) context) != null;
    }

    /** A swipe-back page for the fragment's view; pass the view to a(View) next. */
    public static d_2 a(Fragment fragment, e_2 listener) {
        d_2 page = new d_2(fragment.requireActivity(), true);
        page.a(1f);
        page.a(listener);
        pendingFragmentPage = page;
        return page;
    }

    /** Wraps the view in the page made by a(Fragment, e_2) and returns the wrapper. */
    public static View a(View view) {
        d_2 page = pendingFragmentPage;
        pendingFragmentPage = null;
        if (page == null || view == null) {
            return view;
        }
        return page.wrap(view);
    }

    /** Whether an open activity of that class name has a swipe-back page. */
    public static boolean a(String activityClassName) {
        for (Activity activity : SwipeBackHelper.openActivities()) {
            if (activity.getClass().getName().equals(activityClassName)) {
                return true;
            }
        }
        return false;
    }

    /** The open activities with a swipe-back page, oldest first (a copy). */
    public static List<Activity> b() {
        return SwipeBackHelper.openActivities();
    }
}
