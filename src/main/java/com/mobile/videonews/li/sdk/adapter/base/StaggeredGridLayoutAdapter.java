/*
 * Adapter for StaggeredGridLayoutManager that decides, each time a holder is attached to the
 * window, whether its item spans all columns. The answer comes from an optional FullSpanProvider,
 * and holders whose params are not staggered-grid params are left alone.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StaggeredGridLayoutAdapter extends BaseRecyclerAdapter {

    private FullSpanProvider fullSpanProvider;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The position is read at attach time, so a holder reused for another position gets its
        // span recomputed.
        if (hasStaggeredParams(holder)) {
            applyFullSpan(holder, holder.getAdapterPosition());
        }
    }

    private boolean hasStaggeredParams(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        return params != null && params instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        StaggeredGridLayoutManager.LayoutParams stagParams =
                (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        if (fullSpanProvider != null) {
            // Any one of the three answers is enough. For example, a provider that reports
            // isHeader(0) true makes position 0 span every column even when isFullSpan(0) is
            // false.
            boolean isFullSpan = fullSpanProvider.isFullSpan(position)
                    || fullSpanProvider.isHeader(position)
                    || fullSpanProvider.isFooter(position);
            stagParams.setFullSpan(isFullSpan);
        } else {
            // Without a provider, every item takes one column.
            stagParams.setFullSpan(false);
        }
    }

    public interface FullSpanProvider {
        boolean isFullSpan(int position);

        boolean isHeader(int position);

        boolean isFooter(int position);
    }

    /**
     * Affects only holders attached afterwards.
     */
    public void setFullSpanProvider(FullSpanProvider fullSpanProvider) {
        this.fullSpanProvider = fullSpanProvider;
    }
}
