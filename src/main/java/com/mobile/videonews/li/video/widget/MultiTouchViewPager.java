/*
 * ViewPager that still receives multi-finger events after a descendant has asked its ancestors not
 * to intercept touches.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {

    /**
     * Records the latest requestDisallowInterceptTouchEvent value so that dispatchTouchEvent knows
     * whether interception is currently blocked.
     */
    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // For an event with two or more pointers, the block is lifted only for this dispatch and
        // then set back to true, which also sets the recorded flag again; single-pointer events
        // pass through unchanged.
        if (disallowIntercept && ev.getPointerCount() > 1) {
            //Temporarily allow intercepting while dispatching a multi-finger event
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
