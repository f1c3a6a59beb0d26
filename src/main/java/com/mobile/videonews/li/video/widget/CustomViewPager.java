/*
 * ViewPager whose gesture interception defers to its host screen: when the Context is a
 * MainTabAty, every touch event goes through shouldDisallowPagerIntercept before the normal paging
 * logic may take it.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobile.videonews.li.video.act.main.MainTabAty;

/**
 * 自定义ViewPager,宿主MainTabAty判定触点位置时不拦截滑动事件
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With any other Context the pager behaves as a plain ViewPager.
        if (getContext() instanceof MainTabAty){
            // Raw screen coordinates are passed, not view-local ones, so the host can hit-test
            // them against its own views; returning false leaves the gesture with the child under
            // the finger.
            if (((MainTabAty) getContext()).shouldDisallowPagerIntercept( ev.getRawX(),ev.getRawY())) {
                return false;
            }else {
                return super.onInterceptTouchEvent(ev);
            }
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
