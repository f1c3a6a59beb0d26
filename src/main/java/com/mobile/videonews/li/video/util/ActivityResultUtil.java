package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Forwards an activity result to the share SDK, which finishes share and auth flows with it.
 */
public class ActivityResultUtil {

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ShareUtils.onActivityResult(activity, requestCode, resultCode, data);
    }
}
