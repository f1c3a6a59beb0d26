/*
 * Draws group headers for a vertical RecyclerView from a StickyHeaderAdapter's header ids.
 * getItemOffsets opens a gap above the first item of each group, onDrawOver paints headers into
 * those gaps and pins the header of the group at the top of the list to the top edge. Both use
 * getHeaderView, which creates, binds, measures and lays out one header per id and caches it, so
 * each header is bound only once until invalidateHeaders clears the cache. The first item of a
 * group is one whose id is non-negative and differs from the item before it.
 */
package com.mobile.videonews.li.video.widget.recycleGroupHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header above the first item of each group of a vertical list and keeps the current
 * group's header stuck to the top, pushed up by the next group's header as it arrives.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the header ids and header view holders, and is asked for the item count to
     * range-check positions.
     */
    private final StickyHeaderAdapter adapter;
    /**
     * Header holders by header id, already measured and laid out, so getHeight is valid for
     * offsets and drawing.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headerCache = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Forget the header views, e.g. after the data changed. */
    public void invalidateHeaders() {
        // The next getItemOffsets or onDrawOver creates and binds every header again.
        headerCache.clear();
    }

    private boolean hasHeader(int position) {
        // Positions outside 0..count-1 count as having no header, so callers can probe position -
        // 1 or a stale position.
        return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstInGroup(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        // Example: ids 3,3,5 give true only at positions 0 and 2.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    private View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            // Binding uses the position that first needs this id; later items of the group reuse
            // the result.
            holder = adapter.onCreateGroupHeaderViewHolder(parent);
            adapter.onBindGroupHeaderViewHolder(holder, position);
            View header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The width is exactly the list's inner width, and the height is unconstrained so a
            // WRAP_CONTENT header takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            // Layout at 0,0 gives the header its size; onDrawOver places it by translating the
            // canvas, not by moving the view.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            // The top inset equals the header height, leaving the room onDrawOver paints the
            // header into.
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Id of the header drawn last, so a header is not drawn a second time for the same id.
        long lastDrawnId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            // The topmost visible child always draws its group's header, even mid-group, because
            // that header is the sticky one.
            boolean top = i == 0;
            if (!top && !isFirstInGroup(position)) {
                continue;
            }
            if (id == lastDrawnId) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int headerHeight = header.getHeight();
            int y;
            if (top) {
                // stuck at the top, pushed up when the next group starts right below
                y = Math.max(parent.getPaddingTop(), child.getTop() - headerHeight);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos != RecyclerView.NO_POSITION && isFirstInGroup(nextPos) && adapter.getHeaderId(nextPos) != id) {
                        int nextHeaderTop = next.getTop() - getHeaderView(parent, nextPos).getHeight();
                        if (nextHeaderTop < y + headerHeight) {
                            y = nextHeaderTop - headerHeight;
                        }
                        break;
                    }
                }
            } else {
                // Sits in the gap getItemOffsets left above this first item of its group.
                y = child.getTop() - headerHeight;
            }
            canvas.save();
            canvas.translate(left, y);
            header.draw(canvas);
            canvas.restore();
            lastDrawnId = id;
        }
    }
}
