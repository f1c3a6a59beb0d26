/*
 * Footer row of the activity list whose single text view, when tapped, reports action code 26 with
 * the current adapter position through the holder's listener, if one is set.
 */
package com.mobile.videonews.li.video.adapter.paike.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class PaikeMoreListHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private View footerView;

    public PaikeMoreListHolder(View itemView) {
        super(itemView.getContext(), itemView);
        footerView = itemView.findViewById(R.id.frag_paike_activity_foot_tv3);
        footerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(26, getAdapterPosition(), -1, v);
        }
    }
}
