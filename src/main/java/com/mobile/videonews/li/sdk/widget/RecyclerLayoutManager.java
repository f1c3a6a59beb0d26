/*
 * Grid layout manager that measures its own height from item views. onMeasure fetches views from
 * the recycler and measures them through measureChild into the shared itemSize buffer. It then
 * derives a height: in horizontal orientation, the first item's height; in vertical orientation, a
 * number of rows, each as tall as the first item. A height spec of EXACTLY overrides the computed
 * total. Laying out the children is left to GridLayoutManager.
 */
package com.mobile.videonews.li.sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutManager extends GridLayoutManager {

    private static final int DEFAULT_CACHE_SIZE = 100;

    /**
     * These match RecyclerView's orientation values and are compared against getOrientation.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private final int[] measuredSize = new int[2];
    private int cacheSize = DEFAULT_CACHE_SIZE;
    private boolean sizeCalculated;

    /**
     * Scratch buffer that measureChild fills: [0] is the width and [1] the height, both including
     * margins. It is reused across items.
     */
    private int[] itemSize = new int[2];


    public RecyclerLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecyclerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * A single-column grid.
     */
    public RecyclerLayoutManager(Context context) {
        this(context, 1);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int totalHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            try {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Horizontal: every item is measured, but only item 0's height is kept.
            if (getOrientation() == HORIZONTAL) {
                if (i == 0) {
                    totalHeight = itemSize[1];
                }
            } else {
                if (i == 0) {
                    widthSize = itemSize[0];
                }
                // vertical: one row height per span group, measured from the first item
                if(getItemCount()%getSpanCount()==0){
                    // Example: 6 items, 3 spans and a row height of 100 give 6*100/3 = 200.
                    totalHeight = getItemCount()*itemSize[1]/getSpanCount();
                }else{
                    // Example: 7 items and 3 spans give (7/3+1)*100 = 300, with one extra row for
                    // the partial one.
                    totalHeight = (getItemCount()/getSpanCount()+1)*itemSize[1];
                }
                // Vertical mode measures only the first item, so every row is taken to be the same
                // height.
                break;
            }
        }
        // Width always comes from the incoming spec, and the computed widthSize is not used here.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), heightMode == View.MeasureSpec.EXACTLY ? heightSize : totalHeight);
    }


    /**
     * This will perform a dummy layout to get the size of a single view
     *
     * @param recycler   The recycler to use to fetch a view
     * @param item       The index of the item to fetch
     * @param parentSpecWidth 宽
     * @param parentSpecHeight 高
     * @param itemSize   The size holder
     */
    private void measureChild(RecyclerView.Recycler recycler, int item, int parentSpecWidth, int parentSpecHeight, int[] itemSize) {


        // The view is handed back through recycleView after measuring, so layout can reuse it.
        final View child = recycler.getViewForPosition(item);
        if (child != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The height spec accounts for vertical padding and the child's layout height. The
            // width spec passes through unchanged, so neither margins nor horizontal padding are
            // subtracted from it.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(parentSpecHeight, getPaddingTop() + getPaddingBottom(), p.height);


            child.measure(parentSpecWidth, childHeightSpec);


            itemSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            itemSize[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(child);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        super.onLayoutChildren(recycler, state);
    }
}
