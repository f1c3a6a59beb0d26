/*
 * Makes RecyclerView smooth scrolls end with the target item centered in the list instead of just
 * brought into view. smoothScrollToPosition starts a private scroller whose calculateDtToFit
 * aligns the item and box centers, while finding the direction is left to the attached layout
 * manager.
 */
package com.mobile.aliqupaisdk.li.video.quwidgetview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call, so every scroll targets only its own position.
        LinearSmoothScroller linearSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // snapPreference is ignored; the result is box center minus view center, so a box 0 to
            // 1000 and an item at 1200 to 1400 give 500 - 1300 = -800, moving the item's center
            // onto 500.
            return  (boxStart + (boxEnd - boxStart) / 2) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // LinearLayoutManager implements ScrollVectorProvider, so with this manager attached
            // the vector comes from it; any other kind of manager yields null.
            if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
                return ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                        .computeScrollVectorForPosition(targetPosition);
            }
            return null;
        }

    }
}
