/*
 * Binds the row that opens the full comment list. The whole item view becomes clickable and
 * reports taps to the ItemClickListener with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;

/**
 * <p/>
 * Description:显示全部评论
 */
public class VerDetailCommentMoreHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {

    private ItemClickListener clickListener;

    public VerDetailCommentMoreHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {
        // The click listener is attached in bindData, so the row only responds to taps after its
        // first bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

}
