/*
 * Keeps the pager from paging on touches that land inside the hosting activity's player. When the
 * context is a BaseListPlayAty, both touch methods ask it whether the raw screen point lies in the
 * player. In any other context the pager behaves as a plain ViewPager.
 */
package com.li.libaseplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.li.libaseplayer.base.BaseListPlayAty;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (getContext() instanceof BaseListPlayAty) {
                boolean pointInPlayer = ((BaseListPlayAty) getContext()).isPointInPlayer(ev.getRawX(), ev.getRawY());
                // Not intercepting leaves the gesture with the child view under the point.
                if (pointInPlayer) {
                    return false;
                } else return super.onInterceptTouchEvent(ev);
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Any failure is printed and the event is left unhandled.
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (getContext() instanceof BaseListPlayAty) {
                boolean pointInPlayer = ((BaseListPlayAty) getContext()).isPointInPlayer(ev.getRawX(), ev.getRawY());

                // Points in the player are consumed without reaching ViewPager, so it does not
                // scroll. ACTION_UP still goes to the superclass, so it sees the gesture end.
                if (pointInPlayer && ev.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                } else
                    return super.onTouchEvent(ev);
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
