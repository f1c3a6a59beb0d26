/*
 * A ViewPager that stops intercepting touches while its context is a MainTabAty whose
 * isInSideSlideArea reports the raw touch point as inside. Those events then pass to the pager's
 * children; in every other case it intercepts as usual.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobile.videonews.li.video.act.main.MainTabAty;

/**
 * 当MainTabAty判定触点位于其处理区域时不拦截触摸事件的ViewPager
 */
public class CustomViewPager2 extends ViewPager {

    public CustomViewPager2(Context context) {
        super(context);
    }

    public CustomViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float downRawX,startRawX;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            startRawX = ev.getRawX();
        }
        // The check runs on every event, not only ACTION_DOWN, and events inside the area skip
        // super, so the pager's own drag tracking never sees them.
        if(getContext() instanceof MainTabAty){
            boolean flag = ((MainTabAty) getContext()).isInSideSlideArea(ev.getRawX(),ev.getRawY());
            return flag ? false : super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
