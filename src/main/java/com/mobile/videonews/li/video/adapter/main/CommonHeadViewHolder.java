/*
 * List row that holds one CommonHeadView. create inflates the row layout in the parent's context,
 * and bindData or bindTitle passes the title, with or without the arrow, to the header.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class CommonHeadViewHolder extends BaseRecyclerHolder {


    private CommonHeadView headView;

    public static CommonHeadViewHolder create(ViewGroup parent) {


        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v4_local_channel_head_type_hot_new, parent, false);
        return new CommonHeadViewHolder(inflate);
    }

    public CommonHeadViewHolder(View itemView) {
        super(itemView.getContext(), itemView);

        //标题
        headView = (CommonHeadView) itemView.findViewById(R.id.view_common_head);
        // A header tap is reported as event 11 with the row's adapter position and child index -1,
        // meaning no child item.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemEvent(11, getAdapterPosition(), -1, v);
                }
            }
        });
    }

    public void bindData(String headTitle) {
        bindTitle(headTitle, false);
    }

    public void bindTitle(String headTitle, boolean show) {
        headView.setTitle(headTitle, show);
    }

    /**
     * Sets the background of the header view only, not of the whole row.
     */
    public void setBackgroundRes(int resId) {
        headView.setBackgroundResource(resId);
    }
}
