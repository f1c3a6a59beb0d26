/*
 * Plain hot-city row that only inflates item_location_hot_select. It binds no data and sets no
 * click handlers of its own, so its content comes from the layout and the base holder.
 */
package com.mobile.videonews.li.video.adapter.main.localchannel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

/**
 * 描述：选择城市
 */

public class LocationHotSelectHolder extends BaseRecyclerHolder {

    public static LocationHotSelectHolder create(ViewGroup parent){
        // The row is inflated against the parent for its layout params but not attached, as
        // RecyclerView expects for item views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_hot_select,parent,false);
        return new LocationHotSelectHolder(parent.getContext(),view);
    }

    public LocationHotSelectHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
