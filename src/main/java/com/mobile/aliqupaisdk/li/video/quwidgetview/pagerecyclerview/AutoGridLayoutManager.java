/*
 * Grid layout manager that sizes itself from its first item. On the first measure pass that has
 * items, it measures the item at adapter position 0 and caches a width and height. It then reports
 * those cached values on every later pass.
 */
package com.mobile.aliqupaisdk.li.video.quwidgetview.pagerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自适应高度的网格布局
 */
public class AutoGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;//测量的宽
    private int measuredHeight = 0;//测量的高

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Once a positive height is cached, this block is skipped, so later spec changes never
        // resize the view. With no items, both sizes stay 0.
        if (measuredHeight <= 0) {
            if (state.getItemCount() > 0) {
                View view = recycler.getViewForPosition(0);//第一个child在适配器中的位置，这里只需要取第一个就可以
                if (view != null) {
                    view.measure(widthSpec, heightSpec);
                    measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    // Height is one child's height times the span count. For example, a 100px
                    // child with 3 spans gives 300px.
                    measuredHeight = view.getMeasuredHeight() * getSpanCount();
                }
            }

        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
