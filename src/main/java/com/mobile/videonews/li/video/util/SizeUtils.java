package com.mobile.videonews.li.video.util;

/**
 * Sizes for a video fitted into a rotated (landscape) screen.
 */
public class SizeUtils {

    /**
     * The width of a 16:9 picture whose height is the given height, not wider than maxWidth. A
     * screen 2340 high and 1080 wide (height and width swapped for landscape) gives 1920.
     */
    public static float scaleToRatio(float maxWidth, float height) {
        float width = height * 16f / 9f;
        return Math.min(width, maxWidth);
    }
}
