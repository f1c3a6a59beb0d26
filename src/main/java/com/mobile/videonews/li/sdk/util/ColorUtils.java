package com.mobile.videonews.li.sdk.util;

/**
 * Colors sent as text by the server.
 */
public class ColorUtils {

    /**
     * "#rrggbb" or "#aarrggbb"; anything else gives transparent.
     */
    public static int parseColor(String color) {
        return SystemUtils.parseColorSafe(color);
    }
}
