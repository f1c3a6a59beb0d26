/*
 * Two-column list of small rank cards for a column page. Every item uses the same layout and a
 * V2BaseSmallCardHolder half the screen wide, with the adapter's item listener attached at
 * creation. Binding casts each item to ListContInfo and passes its position so the holder can
 * alternate the card style between the two columns.
 */
package com.mobile.videonews.li.video.adapter.column;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 栏目小卡片列表，每行两列
 */

public class ColumnAdapter extends V4BasePlayAdapter {

    /**
     * Read once when the adapter is created; later screen-width changes are not picked up.
     */
    private int columnWidth = ScreenUtils.getScreenWidth();

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
        // Each card gets half the screen width, e.g. 1080 / 2 = 540 px, matching two cards per
        // row.
        V2BaseSmallCardHolder holder = new V2BaseSmallCardHolder(root, columnWidth / 2);
        // The listener is attached at creation, so itemListener must be set before holders are
        // created for clicks to be reported.
        holder.setListener(itemListener);
        return holder;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a ListContInfo, or this cast throws.
        ListContInfo datacont = (ListContInfo) getItem(position);
        ((V2BaseSmallCardHolder) holder).bindData(datacont,position);
    }

}
