/*
 * Holds a title row inflated from a fixed layout that shows no per-item data; create uses the
 * parent's context.
 */
package com.mobile.videonews.li.video.adapter.tag.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.ItemDataBean;

public class V4TagTotalTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

    public static V4TagTotalTitleHolder create(ViewGroup mParent) {
        View view = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_tag_total_title_across, mParent, false);
        return new V4TagTotalTitleHolder(mParent.getContext(), view);
    }

    public V4TagTotalTitleHolder(Context context, View itemView) {
        // No child views are looked up, so the row shows the layout as it was inflated.
        super(context, itemView);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Uses the same fixed 1 and -1 and adapter position as the other title holders.
            listener.onItemClick(1, getAdapterPosition(), -1, view);
        }
    }

    public void bindData(ItemDataBean dataBean) {

    }
}
