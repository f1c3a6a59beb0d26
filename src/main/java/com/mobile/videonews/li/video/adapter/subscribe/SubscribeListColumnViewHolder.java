/*
 * Holder for the column-view row of the subscribe list; create inflates its layout against the
 * parent without attaching it, and the holder binds no data itself.
 */
package com.mobile.videonews.li.video.adapter.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class SubscribeListColumnViewHolder extends BaseRecyclerHolder {

    /**
     * Called by SubscribeListAdapter for TYPE_COLUMN rows.
     */
    public static SubscribeListColumnViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_frag_subscribe_column_view, parent, false);
        return new SubscribeListColumnViewHolder(context, itemView);
    }

    public SubscribeListColumnViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
