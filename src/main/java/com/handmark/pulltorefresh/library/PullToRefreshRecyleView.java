/*
 * Wraps a RecyclerView in the pull-to-refresh base view and fixes the pull direction to vertical.
 * createRefreshableView hands creation to createRecyclerView, so a subclass can supply its own
 * RecyclerView. The two readiness checks inspect only the RecyclerView's currently attached
 * children. A pull may start at an edge only when the child on that edge is the adapter's first or
 * last item and lies fully inside the list on that side. With no attached children, neither edge
 * is ready.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecyleView extends PullToRefreshBase {


    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context,attrs);

    }
    public PullToRefreshRecyleView(Context context) {
        super(context);
    }
    public PullToRefreshRecyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PullToRefreshRecyleView(Context context, Mode mode) {
        super(context, mode);
    }
    public PullToRefreshRecyleView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Builds a plain RecyclerView from the XML attributes; override this to return a configured
     * subclass instead.
     */
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context,attrs);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // 判断RecyclerView的滑动情况
        View lastChild = ((RecyclerView) getRefreshableView())
                .getChildAt(((RecyclerView) getRefreshableView()).getChildCount() - 1);
        if (lastChild != null) {
            // Ready only when the last attached child is the adapter's last item and its bottom
            // does not extend past the RecyclerView's bottom edge.
            RecyclerView recyclerView = (RecyclerView) getRefreshableView();
            // Example: with 20 adapter items, the last attached child must report position 19. A
            // child at position 18 means more rows lie below, so the pull is refused.
            return recyclerView.getChildAdapterPosition(lastChild) == recyclerView.getAdapter().getItemCount() - 1
                    && recyclerView.getBottom() >= lastChild
                    .getBottom();
        }
        // An empty list, with no attached children, never allows a pull from the bottom.
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // 判断RecyclerView的滑动情况
        View firstVisibleChild = ((RecyclerView) getRefreshableView())
                .getChildAt(0);
        if (firstVisibleChild != null) {
            // Adapter position 0 alone is not enough: the first row must also be scrolled fully
            // into view, not partly hidden above the top edge.
            return ((RecyclerView) getRefreshableView()).getChildAdapterPosition(firstVisibleChild) == 0
                    && firstVisibleChild.getTop() >= ((RecyclerView) getRefreshableView())
                    .getTop();
        }
        return false;
    }
}
