/*
 * A ViewPager that settles touch conflicts with its ancestors and an optional pull-to-refresh
 * layout, reports quick taps, and changes how long page scrolls take. dispatchTouchEvent() claims
 * the gesture on down, then hands it back after enough vertical movement or keeps it after enough
 * horizontal movement. onTouchEvent() turns a short, nearly still press into onSingleTap() and
 * sets a 200 ms scroll duration on each down, while setCurrentItem() sets 700 ms for smooth
 * programmatic changes when hasScrollTime is on. Both durations are applied by swapping
 * ViewPager's private scroller through reflection.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.lang.reflect.Field;

public class ChildViewPager extends ViewPager {

    /**
     * Down and latest touch positions in view coordinates, shared by dispatchTouchEvent() and
     * onTouchEvent() for the drag and tap checks.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    private FixedDurationScroller scroller;

    private long lastDownTime;

    private SingleTouchListener singleTouchListener;

    public interface SingleTouchListener {
        public void onSingleTap();
    }

    private PtrFrameLayout refreshLayout;

    public ChildViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new FixedDurationScroller(context, new DecelerateInterpolator());
    }

    /***
     * 点击事件的处理
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setPtrFrameLayout(PtrFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private boolean hasScrollTime = false;

    private final int defaultScrollDuration = 700;

    private final int touchScrollDuration = 200;

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScroll && hasScrollTime) {
            setPagerSpeed(defaultScrollDuration);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    private boolean directionLocked;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // Touches that start within the leftmost 5% of the screen width leave interception
                // to ancestors; on a 1080 px wide screen that strip is 54 px.
                if (downPoint.x > ScreenUtils.getScreenWidth() * 0.05) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (null != refreshLayout) {
                    refreshLayout.setCanScroll(false);
                }
                directionLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both checks run on the same move, so when the finger is past 100 px vertically
                // and 50 px horizontally the horizontal branch runs last and the pager keeps the
                // gesture; once locked, later moves change nothing until the next down.
                if(!directionLocked){
                    float dy = event.getY() - downPoint.y;
                    if (Math.abs(dy) > 100) {
                        if (null != refreshLayout) {
                            refreshLayout.setCanScroll(true);
                        }
                        getParent().requestDisallowInterceptTouchEvent(false);
                        directionLocked = true;
                    }
                    float dx = event.getX() - downPoint.x;
                    if (Math.abs(dx) > 50) {
                        if (null != refreshLayout) {
                            refreshLayout.setCanScroll(false);
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        directionLocked = true;
                    }
                }
                break;
            default:
                // Any other action value, such as up or cancel, returns interception and
                // refreshing to the ancestors.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (null != refreshLayout) {
                    refreshLayout.setCanScroll(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from ViewPager's handling are printed and the event is reported as unhandled.
        try {
            currentPoint.x = event.getX();
            currentPoint.y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis();
                    // A tap needs under 5 px of movement on each axis and less time than the
                    // jump-tap timeout since the down recorded in dispatchTouchEvent().
                    if (Math.abs(downPoint.x - currentPoint.x) < 5 && Math.abs(downPoint.y - currentPoint.y) < 5
                            && (upTime - lastDownTime < ViewConfiguration.getJumpTapTimeout()) && null != singleTouchListener) {
                        singleTouchListener.onSingleTap();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    setPagerSpeed(touchScrollDuration);
                    break;
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setPagerSpeed(int duration) {
        try {
            // Swaps ViewPager's private mScroller for this view's scroller set to the given
            // duration; the same instance is reused, so each call only changes its duration.
            // Clearing mFirstLayout makes ViewPager treat itself as already laid out, so item
            // changes scroll at once. Reflection failures are printed.
            Field fd = ViewPager.class.getDeclaredField("mScroller");
            fd.setAccessible(true);
            scroller.setScrollDuration(duration);
            fd.set(this, scroller);
            
            Field fd2 = ViewPager.class.getDeclaredField("mFirstLayout");
            fd2.setAccessible(true);
            fd2.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasScrollTime(boolean hasScrollTime) {
        this.hasScrollTime = hasScrollTime;
    }

    public void setOnSingleTouchListener(SingleTouchListener listener) {
        singleTouchListener = listener;
    }
}
