/*
 * Lets the list stop intercepting touches while the hosting BaseListPlayAty reports its player as
 * prepared, so gestures that start on a child stay with that child.
 */
package com.li.libaseplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseListPlayAty;

public class RecyclerPlayView extends RecyclerView {
    public RecyclerPlayView(Context context) {
        super(context);
    }

    public RecyclerPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPlayView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (getContext() instanceof BaseListPlayAty) {
            boolean playerPrepared = ((BaseListPlayAty) getContext()).isPlayerPrepared();
            // Before prepare, or in any other context, RecyclerView intercepts as usual and can
            // take a drag for scrolling.
            if (playerPrepared) {
                return false;
            } else {
                return super.onInterceptTouchEvent(e);
            }
        } else {
            return super.onInterceptTouchEvent(e);
        }
    }
}
