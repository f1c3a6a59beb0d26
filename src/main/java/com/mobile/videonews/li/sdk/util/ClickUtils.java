package com.mobile.videonews.li.sdk.util;

import android.view.View;

/**
 * 防止重复点击，同 ViewDelayUtils。
 */
public class ClickUtils extends ViewDelayUtils {

    public static void disableBriefly(View view) {
        disableViewTemporarily(view);
    }
}
