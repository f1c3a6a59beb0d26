/*
 * Raises proportion to at least 16/9 of base on one device model only; for example, with base 9, a
 * proportion of 12 becomes 16.
 */
package com.mobile.videonews.li.video.util;

import android.os.Build;

public class ScreenUtils {
    public static float clampToAspectRatio(float proportion, float base) {
        if ("EVA-AL10".equals(Build.MODEL)) {
            proportion = proportion < 16f * base / 9f ? 16f * base / 9f : proportion;
        }
        return proportion;
    }
}
