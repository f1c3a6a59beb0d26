package com.mobile.videonews.li.sdk.util;

import android.view.View;

/**
 * 防止重复点击，同 ViewDelayUtils。
 */
public class ClickUtils extends ViewDelayUtils {

    public static void disableBriefly(View view) {
        disableViewTemporarily(view);
    }

    /**
     * When the clicked view is one of the given ids, it takes no further clicks for the given
     * time (its enabled state is left alone).
     */
    public static void lockViews(final View view, long millis, int... ids) {
        for (int id : ids) {
            if (view.getId() == id) {
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, millis);
                return;
            }
        }
    }
}
