// Stand-in for the swipe-back library's com.jude.swipbackhelper.SwipeBackLayout (not served by any
// registry): a FrameLayout around a page's content that follows a rightward drag and closes the page
// when the drag is released past a third of the width.
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike the library's layout, which drives the drag through ViewDragHelper and paints an edge
 * shadow and a dimming scrim over the page below, this stub only moves the first child with setX
 * and draws nothing extra.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Asked when a swipe could start: a(fromEdge) returns whether it may; a() is called when the
     * swipe ends.
     */
    public interface a_2 {
        boolean a(boolean fromEdge);

        void a();
    }

    /**
     * This stub fixes the close threshold for every page, where the library lets each page set its
     * own with setClosePercent.
     */
    private static final float CLOSE_PERCENT = 0.3f;

    private final d_2 page;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private boolean candidate;
    private boolean dragging;
    private boolean gestureEnabled = true;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context, d_2 page) {
        super(context);
        this.page = page;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setEnableGesture(boolean enable) {
        gestureEnabled = enable;
    }

    /** The view that moves with the finger. */
    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    boolean isDragging() {
        return dragging;
    }

    private boolean canStart(MotionEvent ev) {
        if (!gestureEnabled || !page.isSwipeEnabled() || getWidth() == 0) {
            return false;
        }
        boolean fromEdge = ev.getX() <= page.edgeSize(getWidth());
        if (page.isEdgeOnly() && !fromEdge) {
            return false;
        }
        if (!page.inSwipeRange(ev.getRawY()) || page.inExcludedZone(ev.getRawY())) {
            return false;
        }
        return page.gate() == null || page.gate().a(fromEdge);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                candidate = canStart(ev);
                if (candidate) {
                    page.notifyEdgeTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (candidate && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                        startDrag(ev);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                candidate = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        getParent().requestDisallowInterceptTouchEvent(true);
        page.notifyScrollStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // A child did not take the down event; start tracking here.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return onInterceptTouchEvent(ev) || candidate;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && candidate) {
                onInterceptTouchEvent(ev);
            }
            return candidate;
        }
        velocityTracker.addMovement(ev);
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, Math.min(width, (ev.getX() - downX) * page.speed()));
                moveContent(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                candidate = false;
                float current = getContentView().getX();
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (current > width * CLOSE_PERCENT || velocity > minFlingVelocity);
                settle(close ? width : 0, close);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveContent(float offset) {
        int width = Math.max(1, getWidth());
        getContentView().setX(offset);
        page.notifyScroll(offset / width, (int) offset, offset > width * CLOSE_PERCENT);
    }

    private void settle(final float target, final boolean close) {
        ValueAnimator animator = ValueAnimator.ofFloat(getContentView().getX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContent((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                page.notifyScrollEnd(close);
                if (close) {
                    page.close();
                }
            }
        });
        animator.start();
    }

    /**
     * Feeds an event from outside (an activity that handles touches itself).
     */
    void handle(MotionEvent ev) {
        if (dragging || onInterceptTouchEvent(ev)) {
            onTouchEvent(ev);
        }
    }
}
