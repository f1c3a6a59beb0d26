// Stand-in for the swipe-back library's com.jude.swipbackhelper.SwipeBackPage (not served by any
// registry): the swipe-back page of an activity, with the library's named setters and the
// obfuscated ones of d_2 returning this page for chaining.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeBackPage extends d_2 {

    SwipeBackPage(Activity activity) {
        super(activity, false);
    }

    @Override
    public SwipeBackPage b(boolean enable) {
        super.b(enable);
        return this;
    }

    @Override
    public SwipeBackPage a(boolean relate) {
        super.a(relate);
        return this;
    }

    @Override
    public SwipeBackPage a(int offset) {
        super.a(offset);
        return this;
    }

    @Override
    public SwipeBackPage a(float percent) {
        super.a(percent);
        return this;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        c(enable);
        return this;
    }

    public void setSwipeEnabled(boolean enable) {
        c(enable);
    }

    /** Part of the width from the left edge where a swipe may start. */
    public SwipeBackPage setSwipeSensitivity(float percent) {
        super.a(percent);
        return this;
    }

    public void setEdgeSize(float percent) {
        super.a(percent);
    }

    public SwipeBackPage setEdgeOnly(boolean onlyEdge) {
        e(onlyEdge);
        return this;
    }

    /** How many pixels the page moves per pixel the finger moves. */
    public SwipeBackPage setSwipeSpeed(int speed) {
        setSpeed(speed);
        return this;
    }

    /** Only touches between top and bottom (screen y) start a swipe. */
    @Override
    public void setSwipeRange(int top, int bottom) {
        super.setSwipeRange(top, bottom);
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        if (listener != null) {
            swipeListeners.add(listener);
        }
        return this;
    }

    /** Feeds a touch the activity handled itself to the swipe. */
    public void handleTouchEvent(MotionEvent event) {
        if (layout != null && event != null) {
            layout.handle(event);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return layout;
    }

    /** Moves the window content into a SwipeBackLayout. */
    void attach() {
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        decor.addView(wrap(content));
    }
}
