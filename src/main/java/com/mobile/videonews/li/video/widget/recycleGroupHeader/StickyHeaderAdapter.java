package com.mobile.videonews.li.video.widget.recycleGroupHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall into groups with a header each (e.g. cities by initial letter).
 * Items with the same header id in a row form one group; a negative id means no header.
 */
public interface StickyHeaderAdapter {

    long getHeaderId(int position);

    /** A new view holder for a group header. */
    RecyclerView.ViewHolder onCreateGroupHeaderViewHolder(ViewGroup parent);

    /** Binds the header of the group the item at position belongs to. */
    void onBindGroupHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
