/*
 * ViewPager that, while the page at index 3 is showing, intercepts move events only for a
 * rightward drag from the last touch-down point; on every other page it intercepts as usual.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager,在第4页时只拦截向右的滑动
 */
public class CustomViewPager1 extends ViewPager {

    public CustomViewPager1(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CustomViewPager1(Context context) {
        super(context);
    }

    /**
     * X of the last ACTION_DOWN seen while index 3 was current; read by the move check below.
     */
    private float touchDownX;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getCurrentItem() == 3) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: down at x=100 and a move to x=140 give 100-140=-40 < 0, a rightward
                // drag, so paging may happen; a move to x=60 gives 40, so the leftward drag stays
                // with the children.
                if (touchDownX - event.getX() < 0) {
                    return super.onInterceptTouchEvent(event);
                } else {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
