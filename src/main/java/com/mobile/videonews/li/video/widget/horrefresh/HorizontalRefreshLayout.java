package com.mobile.videonews.li.video.widget.horrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.videonews.li.video.widget.horrefresh.header.HorRefreshHeaderView;

/**
 * A layout around a horizontal list (its first child) that can be pulled sideways past the list's
 * ends, showing a header at that side (setHeaderView, side 0 left, 1 right). Released past the
 * header's width the pull completes and the callback hears of it; the layout stays open until
 * finishRefresh. A side can be switched off with setLoadMoreState.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    protected View contentView;
    protected View leftRefreshView;
    protected View rightRefreshView;

    private HorRefreshCallback refreshCallback;
    private boolean leftEnabled = true;
    private boolean rightEnabled = true;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private int dragSide = -1;
    private float offset;
    private boolean refreshing;
    private ValueAnimator animator;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        refreshScrollListener();
    }

    /** Hook for subclasses: the content or a header changed. */
    protected void refreshScrollListener() {
    }

    public void setRefreshCallback(HorRefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public void setHeaderView(View header, int side) {
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        View old = side == LEFT ? leftRefreshView : rightRefreshView;
        if (old != null) {
            removeView(old);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                (side == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
        addView(header, 0, params);
        header.setVisibility(View.INVISIBLE);
        if (side == LEFT) {
            leftRefreshView = header;
        } else {
            rightRefreshView = header;
        }
        refreshScrollListener();
    }

    public void addHeaderView(View header, int side) {
        setHeaderView(header, side);
    }

    public void addRefreshHeader(View header, int side) {
        setHeaderView(header, side);
    }

    public void setRefreshView(View header, int side) {
        setHeaderView(header, side);
    }

    /** Switches the pull at a side on or off; side -1 means both sides. */
    public void setLoadMoreState(boolean enabled, int side) {
        if (side == LEFT || side < 0) {
            leftEnabled = enabled;
        }
        if (side == RIGHT || side < 0) {
            rightEnabled = enabled;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Closes the opened header. */
    public void finishRefresh() {
        refreshing = false;
        animateOffsetTo(0);
    }

    public void stopRefresh() {
        finishRefresh();
    }

    private View headerOf(int side) {
        return side == LEFT ? leftRefreshView : side == RIGHT ? rightRefreshView : null;
    }

    private boolean canPull(int side) {
        if (contentView == null || refreshing) {
            return false;
        }
        if (side == LEFT) {
            return leftEnabled && leftRefreshView != null && !contentView.canScrollHorizontally(-1);
        }
        return rightEnabled && rightRefreshView != null && !contentView.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragSide = -1;
                if (animator != null) {
                    animator.end();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    int side = dx > 0 ? LEFT : RIGHT;
                    if (canPull(side)) {
                        dragSide = side;
                        dragging = true;
                        lastX = ev.getX();
                        if (refreshCallback != null) {
                            refreshCallback.onPullStart();
                            refreshCallback.onRefreshStart();
                        }
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = (ev.getX() - lastX) / 2f;
                lastX = ev.getX();
                float next = offset + delta;
                if (dragSide == LEFT) {
                    next = Math.max(0, next);
                } else {
                    next = Math.min(0, next);
                }
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                View header = headerOf(dragSide);
                int width = header == null ? 0 : header.getWidth();
                if (header != null && width > 0 && Math.abs(offset) >= width) {
                    refreshing = true;
                    animateOffsetTo(dragSide == LEFT ? width : -width);
                    if (refreshCallback != null) {
                        if (dragSide == LEFT) {
                            refreshCallback.onRefresh();
                        } else {
                            refreshCallback.onLoadMore();
                        }
                    }
                } else {
                    animateOffsetTo(0);
                    if (refreshCallback != null) {
                        refreshCallback.onRefreshCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (contentView != null) {
            contentView.setTranslationX(value);
        }
        updateHeader(leftRefreshView, value > 0 ? value : 0, true);
        updateHeader(rightRefreshView, value < 0 ? -value : 0, false);
    }

    /**
     * The headers stay at their edge under the list; moving the list uncovers them. The right one
     * may also show in a gap after a short list (see HorRefreshTouchLayout), so only the left one
     * is hidden again when closed.
     */
    private void updateHeader(View header, float shown, boolean left) {
        if (header == null) {
            return;
        }
        int width = header.getWidth();
        if (shown > 0) {
            header.setVisibility(View.VISIBLE);
        } else if (left) {
            header.setVisibility(View.INVISIBLE);
        }
        if (header instanceof HorRefreshHeaderView) {
            if (shown <= 0) {
                ((HorRefreshHeaderView) header).reset();
            } else if (width > 0) {
                ((HorRefreshHeaderView) header).onPull(shown / width);
            }
        }
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
