package com.mobile.videonews.li.video.util;

import android.content.Context;

/**
 * Screen-stack helpers under the name the full-day list uses; see ActivityUtils.
 */
public class NavigationUtil {

    public static void closeOtherActivities(Context context) {
        ActivityUtils.closeOtherActivities(context);
    }
}
