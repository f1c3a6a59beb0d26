/*
 * Item decoration that gives every item the same left, top and right offsets, and adds the bottom
 * offset only under the adapter's last item.
 */
package com.mobile.videonews.li.video.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于Recycler的修饰
 */
public class RecycleSpaceDivider extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RecycleSpaceDivider(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        // RecyclerView clears outRect before asking a decoration for offsets, so every item except
        // the last ends with a bottom offset of 0; with 5 items only position 4 gets the bottom
        // value.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottom;
        }
    }
}
