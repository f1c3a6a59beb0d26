package com.mobile.videonews.li.video.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays a frame animation once from its first frame and calls the listener on the main thread when
 * the last frame's time is up (the sum of all frame durations). A drawable that is not a frame
 * animation finishes at once.
 */
public class AnimationDrawableHelper {

    public interface AnimationFinishListener {
        void onFinish();
    }

    /** The same callback under its other name. */
    public interface OnFinishListener extends AnimationFinishListener {
    }

    private final Drawable drawable;
    private final AnimationFinishListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public AnimationDrawableHelper(Drawable drawable, AnimationFinishListener listener) {
        this.drawable = drawable;
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(finish);
        if (!(drawable instanceof AnimationDrawable)) {
            handler.post(finish);
            return;
        }
        AnimationDrawable anim = (AnimationDrawable) drawable;
        anim.stop();
        anim.selectDrawable(0);
        anim.start();
        long total = 0;
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            total += anim.getDuration(i);
        }
        handler.postDelayed(finish, total);
    }

    /** Stops the animation; the listener is not called. */
    public void stop() {
        handler.removeCallbacks(finish);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
