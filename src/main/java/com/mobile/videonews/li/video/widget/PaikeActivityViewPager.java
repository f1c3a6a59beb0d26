/*
 * ViewPager whose interception defers to a PaikeActivityAty host: each event's raw screen
 * coordinates go to shouldDisallowPagerIntercept, and a true answer leaves the gesture with the
 * touched child instead of paging.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;

/**
 * 自定义ViewPager,宿主PaikeActivityAty判定触点位置时不拦截滑动事件
 */
public class PaikeActivityViewPager extends ViewPager {

    public PaikeActivityViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public PaikeActivityViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Under any other Context the pager behaves as a plain ViewPager.
        if (getContext() instanceof PaikeActivityAty){
            if (((PaikeActivityAty) getContext()).shouldDisallowPagerIntercept( ev.getRawX(),ev.getRawY())) {
                return false;
            }else {
                return super.onInterceptTouchEvent(ev);
            }
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
