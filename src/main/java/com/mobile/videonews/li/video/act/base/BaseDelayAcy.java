/*
 * Base activity that delays subclass content loading: initContentView posts to the decor view,
 * which then posts loadDelayedContent through a handler with no delay on API 16 and above and a
 * 200 ms delay below.
 */
package com.mobile.videonews.li.video.act.base;

import android.os.Build;
import android.os.Handler;

public abstract class BaseDelayAcy extends BaseAppCompatAcy {

    /**
     * Created in the constructor, so it is bound to the looper of the thread that creates the
     * activity.
     */
    protected Handler handler;

    public BaseDelayAcy() {
        handler = new Handler();
    }

    Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            loadDelayedContent();
        }
    };

    public abstract void loadDelayedContent();

    @Override
    public void initContentView() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(delayedRunnable, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 0 : 200);
            }
        });
    }
}
