package com.mobile.videonews.li.video.status;

/**
 * The quality label of a stream's definition; see VideoQuality2.
 */
public class VideoQualityUtils {

    public static String qualityLabel(String definition) {
        return VideoQuality2.qualityLabel(definition);
    }
}
