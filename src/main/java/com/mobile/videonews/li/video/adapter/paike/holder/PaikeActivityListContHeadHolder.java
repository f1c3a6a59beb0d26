/*
 * Holds the header row of an activity list, looking up its one title text view once so the adapter
 * can set its text when binding.
 */
package com.mobile.videonews.li.video.adapter.paike.holder;

import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class PaikeActivityListContHeadHolder extends BaseRecyclerHolder {

    public TextView titleView;

    public PaikeActivityListContHeadHolder(View itemView) {
        super(itemView.getContext(), itemView);

        titleView = (TextView) findView(R.id.tv_item_frag_paike_list_cont_head);
    }

}
