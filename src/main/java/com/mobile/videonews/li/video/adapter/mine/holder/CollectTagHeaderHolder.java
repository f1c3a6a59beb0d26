/*
 * Header row for a collected tag, exposing its name, more and delete views publicly so the adapter
 * can fill them.
 */
package com.mobile.videonews.li.video.adapter.mine.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;

public class CollectTagHeaderHolder extends BaseRecyclerHolder implements View.OnClickListener {

    public View moreView;
    public View deleteView;
    public TextView tagNameView;

    public RelativeLayout columnLayout;

    public CollectTagHeaderHolder(Context context, View inflater) {
        super(context, inflater);
        // 栏目背景
        columnLayout = (RelativeLayout) inflater.findViewById(R.id.rl_subscribe_frag_guess_column);
        tagNameView = (TextView) findView(R.id.tv_head_collect_tag_name);
        deleteView = inflater.findViewById(R.id.iv_head_collect_tag_del);
        moreView = inflater.findViewById(R.id.ll_head_collect_tag_more);
        tagNameView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The name, more and delete views all send event code 1 with the position and -1, so the
        // listener must tell them apart by the view passed in. With no listener set, taps are
        // ignored.
        if (listener != null) {
            listener.onItemEvent(1, getAdapterPosition(), -1, v);
        }
    }
}
