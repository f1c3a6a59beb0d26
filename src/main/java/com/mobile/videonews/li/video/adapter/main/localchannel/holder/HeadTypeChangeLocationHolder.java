/*
 * Shows the local channel's change-location header row and forwards taps on its location area to
 * the holder's inherited listener.
 */
package com.mobile.videonews.li.video.adapter.main.localchannel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class HeadTypeChangeLocationHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private RelativeLayout changeLocationLayout;

    public static HeadTypeChangeLocationHolder create(ViewGroup viewGroup) {
        // attachToRoot is false so the inflated row takes the parent's layout params, while adding
        // it to the parent is left to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_v4_local_channel_head_type_change_location, viewGroup, false);
        return new HeadTypeChangeLocationHolder(viewGroup.getContext(), view);
    }

    public HeadTypeChangeLocationHolder(Context context, View itemView) {
        super(context, itemView);
        changeLocationLayout = (RelativeLayout) findView(R.id.rl_change_location);
        changeLocationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_change_location && listener != null) {
            // Reports click type 1 with the row's adapter position and -1 in the third slot. With
            // no listener set, the tap does nothing.
            listener.onItemClick(1, getAdapterPosition(), -1, v);
        }
    }
}
