/*
 * Vibrates once for the given milliseconds, doing nothing without a context or a vibrator.
 */
package com.mobile.videonews.li.video.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A short vibration as feedback, e.g. when a drag starts.
 */
public class VibrateUtils {

    public static void vibrate(Context context, long millis) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            // From API 26 a one-shot effect at the default amplitude is used; older platforms take
            // the duration directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(millis);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
