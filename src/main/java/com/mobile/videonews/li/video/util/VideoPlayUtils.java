package com.mobile.videonews.li.video.util;

import android.app.Activity;

import com.mobile.videonews.li.video.act.base.ListPlayAty;

/**
 * Getting a list screen ready for a row to play.
 */
public class VideoPlayUtils {

    /** Whatever the screen's list player still plays is stopped and released first. */
    public static void preparePlay(Activity activity) {
        if (activity instanceof ListPlayAty) {
            ((ListPlayAty) activity).stopAllPlay();
        }
    }
}
