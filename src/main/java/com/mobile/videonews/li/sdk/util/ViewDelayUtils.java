/*
 * Guards against repeated taps. The view is disabled at once, and a task posted on the view
 * re-enables it after the given milliseconds. Both one-argument methods use DEFAULT_DELAY.
 */
package com.mobile.videonews.li.sdk.util;

import android.view.View;

/**
 * 防止重复点击：让 View 暂时不可用，到时后恢复。
 */
public class ViewDelayUtils {

    /** 默认的禁用时长（毫秒） */
    public static final long DEFAULT_DELAY = 1000L;

    public static void disableViewForMillis(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    public static void disableViewTemporarily(View view) {
        disableViewForMillis(view, DEFAULT_DELAY);
    }

    public static void delayClick(View view) {
        disableViewForMillis(view, DEFAULT_DELAY);
    }
}
