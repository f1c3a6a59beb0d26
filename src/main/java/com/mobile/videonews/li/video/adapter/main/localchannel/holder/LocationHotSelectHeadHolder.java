/*
 * Header row for the hot-city selection list. It shows a title that outside code passes in through
 * setTitle. It reports taps on its tv_item_location_hot_select_set view to the inherited item
 * listener.
 */
package com.mobile.videonews.li.video.adapter.main.localchannel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

/**
 * 描述：选择城市头部
 */

public class LocationHotSelectHeadHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private TextView titleView;
    private View setView;

    public static LocationHotSelectHeadHolder create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_hot_select_head,parent,false);
        return new LocationHotSelectHeadHolder(parent.getContext(),view);
    }

    public LocationHotSelectHeadHolder(Context context, View itemView) {
        super(context, itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_location_hot_select_head);
        setView = itemView.findViewById(R.id.tv_item_location_hot_select_set);
        // Only this one view gets the holder as its click listener, so onClick needs no id check,
        // and taps elsewhere in the row are not reported.
        setView.setOnClickListener(this);
    }

    /**
     * The holder keeps no copy of the title, so a recycled row keeps the last text it was given
     * until this is called again.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Uses click type 1, the same code the change-location header sends.
            listener.onItemClick(1, getAdapterPosition(), -1, v);
        }
    }
}
