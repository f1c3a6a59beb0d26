/*
 * RecyclerView that reports scroll deltas and raw touch events to one optional ScrollListener. It
 * does this without changing what the RecyclerView returns or how it scrolls.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ObservableRecyclerView extends RecyclerView {

    public void setRecyclerListener(ScrollListener recyclerListener) {
        this.listener = recyclerListener;
    }

    /**
     * Optional; while it is null the overrides below only call the superclass.
     */
    private ScrollListener listener;

    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Passes deltas, new minus old, rather than positions; for example t = 120 with oldt =
            // 100 gives topy = 20.
            listener.onScrolled(l - oldl, t - oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // The listener sees each event before the RecyclerView decides whether to intercept
            // it, and it cannot change that decision.
            listener.onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (listener != null) {
            listener.onTouchMotion(e);
        }
        return super.onTouchEvent(e);
    }


    public interface ScrollListener {
        void onScrolled(int leftx, int topy);

        void onInterceptTouch(MotionEvent ev);

        void onTouchMotion(MotionEvent e);
    }
}
