/*
 * Scroller whose every scroll lasts scrollDuration, 500 ms unless changed, whatever duration the
 * caller asks for. Both startScroll overloads route to the five-argument super call with that
 * value, and setScrollDuration affects only scrolls started after it.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @说明:控制scroller滑动速度
 */

public class FixedDurationScroller extends Scroller {
    private int scrollDuration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
