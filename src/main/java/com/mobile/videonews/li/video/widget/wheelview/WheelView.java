/*
 * A custom view that shows an ArrayWheelAdapter's items as rows of a vertical wheel and lets the
 * user turn it. Touches go to a GestureDetector: drags call scrollBy directly, flings start a
 * Scroller whose steps computeScroll feeds into scrollBy, and settle animates the leftover offset
 * back to zero. scrollBy keeps scrollOffset within half a row by moving the current item one row
 * at a time, and each change of the current item goes through changeCurrent to the listeners.
 * onDraw draws the rows around the current item shifted by scrollOffset.
 */
package com.mobile.videonews.li.video.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.mobile.videonews.li.video.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: a number of visible rows with the current item in the middle row
 * (drawn bold, between two lines). It turns with a drag or a fling and settles on an item; a
 * cyclic wheel wraps around. Every change of the current item is reported to the listeners.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    /**
     * Rows shown; the measured height is this many item heights.
     */
    private int visibleItems = 5;
    private boolean cyclic = false;
    /**
     * Index of the item in the middle row, always within 0..count-1 once the adapter has items.
     */
    private int currentItem = 0;
    /** Pixels the items are moved down from their rest position (-itemHeight/2 .. itemHeight/2 at rest). */
    private float scrollOffset = 0;

    /**
     * Called in order on every change of currentItem, including changes from setViewAdapter and
     * setCurrentItem.
     */
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * The Scroller reports absolute positions from 0; this keeps the last one so only the
     * difference is passed to scrollBy.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(0x33000000);
        linePaint.setStrokeWidth(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or settle so the finger takes over from where the
                // wheel is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so it is negated to make a
                // downward drag positive as scrollBy expects.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Starts from 0 with bounds far beyond reach so the fling runs to its natural end;
                // computeScroll turns its positions into scrollBy calls.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Listeners hear a change to item 0 only if another item was current before.
        changeCurrent(0);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        // Fewer than one row is raised to one.
        this.visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps negatives as well; e.g. count 5 and index -1 give ((-1 % 5) + 5) % 5 = 4,
            // while a non-cyclic wheel clamps -1 to 0.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        scrollOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        // Replaces every listener, including those added with addChangingListener.
        changedListeners.clear();
        if (listener != null) {
            changedListeners.add(listener);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        // Setting the same item again reports nothing.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy so a listener can add or remove listeners during the callback.
        for (OnWheelChangedListener l : new ArrayList<>(changedListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private float textSizePx() {
        int sp = adapter == null ? ArrayWheelAdapter.DEFAULT_TEXT_SIZE : adapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        // Example: 20 px text gives 44 px rows.
        return (int) (textSizePx() * 2.2f);
    }

    /** Moves the items by dy pixels (down is positive), changing the current item per full row. */
    private void scrollBy(float dy) {
        int count = itemCount();
        int h = itemHeight();
        if (count == 0 || h == 0) {
            return;
        }
        scrollOffset += dy;
        while (scrollOffset > h / 2f) {
            if (!cyclic && currentItem == 0) {
                // Example with 44 px rows: offset 10 and dy 40 give 50, above 22, so the offset
                // becomes 6 and the current item moves up one; a non-cyclic wheel at item 0 stops
                // at 22 instead.
                scrollOffset = Math.min(scrollOffset, h / 2f);
                break;
            }
            scrollOffset -= h;
            changeCurrent(cyclic ? (currentItem - 1 + count) % count : currentItem - 1);
        }
        while (scrollOffset < -h / 2f) {
            if (!cyclic && currentItem == count - 1) {
                // At the last item of a non-cyclic wheel the offset stops at -h/2, half a row
                // above rest.
                scrollOffset = Math.max(scrollOffset, -h / 2f);
                break;
            }
            scrollOffset += h;
            changeCurrent(cyclic ? (currentItem + 1) % count : currentItem + 1);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles only when no fling is running; a fling that is still running settles in
        // computeScroll when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (getParent() != null) {
            // While the finger is down, parents such as scroll views may not take the vertical
            // drag from the wheel.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return handled || true;
    }

    private void settle() {
        lastScrollerY = 0;
        // Animates over 200 ms by minus the offset, bringing the current item back to the middle.
        scroller.startScroll(0, 0, 0, Math.round(-scrollOffset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A fling that ends between rows leaves an offset; it is settled again, and
                // anything under half a pixel is set to 0 outright.
                if (Math.abs(scrollOffset) > 0.5f) {
                    settle();
                } else {
                    scrollOffset = 0;
                }
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: five 44 px rows give 220 px plus padding, which the parent's spec may still
        // override.
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        int h = itemHeight();
        if (count == 0 || h == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        textPaint.setTextSize(textSizePx());
        textPaint.setColor(adapter.getTextColor());
        // One extra row on each side is drawn so rows sliding in at the edges appear; five visible
        // rows draw i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + i * h + scrollOffset;
            textPaint.setFakeBoldText(i == 0);
            // ascent is negative, so this puts the text's vertical middle on the row's centre.
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text.toString(), x, baseline, textPaint);
        }
        // The two lines bracket the middle row, one item height apart.
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
    }
}
