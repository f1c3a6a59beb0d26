/*
 * Opens the content detail for a tapped card in the column list. The content is looked up in the
 * fragment's adapter at the position the click reports.
 */
package com.mobile.videonews.li.video.frag.column;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.b.a_2;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * A tapped card opens its detail from the card.
 */
class ItemClickHandler implements a_2.OnItemClickListener {

    private final ColumnFrag fragment;

    ItemClickHandler(ColumnFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(a_2 adapter, RecyclerView.ViewHolder holder, int position) {
        // The item is read at click time, so it reflects the adapter's current data rather than
        // what was bound earlier.
        ListContInfo info = fragment.adapter.getItem(position);
        // The whole row view goes into the RectBean, and 2 is passed where the head-card handler
        // passes 1, both in the RectBean and as the last argument.
        IntentNavigator.openContDetail(fragment.getActivity(), info, false, 1, new RectBean(holder.itemView, 2), 2);
    }
}
