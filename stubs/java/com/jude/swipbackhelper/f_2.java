// Stand-in for the swipe-back library's helper under its obfuscated name com.jude.swipbackhelper.f_2
// (not served by any registry): keeps swipe-back away from a view, and from a pager past its first
// page.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class f_2 {

    /** No swipe starts over the view's current vertical band; a detached view has none. */
    public static void b(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        d_2 page = SwipeBackHelper.getCurrentPage(activity);
        if (view.getParent() == null || view.getVisibility() != View.VISIBLE) {
            page.a(view.getId(), 0, 0);
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        page.a(view.getId(), location[1], location[1] + view.getHeight());
    }

    /** On each touch down, swipe-back is allowed only while the pager shows its first page. */
    public static void a(Activity activity, MotionEvent event, ViewPager viewPager) {
        if (activity == null || event == null || viewPager == null) {
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SwipeBackHelper.getCurrentPage(activity).c(viewPager.getCurrentItem() == 0);
        }
    }

    /** Same as b(Activity, View). */
    public static void a(Activity activity, View view) {
        b(activity, view);
    }

    /** No swipe starts over the view's current vertical band, on the given page. */
    public static void a(d_2 page, View view) {
        if (page == null || view == null) {
            return;
        }
        if (view.getParent() == null || view.getVisibility() != View.VISIBLE) {
            page.a(view.getId(), 0, 0);
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        page.a(view.getId(), location[1], location[1] + view.getHeight());
    }

    /** No swipe starts between top and bottom (screen y); top == bottom removes the band. */
    public static void b(Activity activity, int top, int bottom) {
        if (activity != null) {
            SwipeBackHelper.getCurrentPage(activity).a(View.NO_ID, top, bottom);
        }
    }
}
