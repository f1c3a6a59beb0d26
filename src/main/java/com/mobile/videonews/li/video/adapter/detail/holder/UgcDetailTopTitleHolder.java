/*
 * Binds the title and publish time of a UGC video detail page from the item's UGC content info.
 * The title view, an AutoSplitTextView, is the only view wired for clicks, and its taps go to the
 * ItemClickListener with this holder's adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.UgcContentInfo;
import com.mobile.videonews.li.video.widget.AutoSplitTextView;

/**
 * <p/>
 * Description:ugc视频详情标题
 */
public class UgcDetailTopTitleHolder extends BaseTypeRecyclerHolder<VerRecyclerItemBean> implements View.OnClickListener {


    private ItemClickListener clickListener;
    private AutoSplitTextView titleView;
    private TextView          authorTimeView;

    public UgcDetailTopTitleHolder(View itemView, ItemClickListener clickListener) {
        super(itemView.getContext(), itemView);
        this.clickListener = clickListener;
        // 初始化布局
        titleView = (AutoSplitTextView) itemView.findViewById(R.id.tv_title);
        authorTimeView = (TextView) itemView.findViewById(R.id.tv_author_time);
        titleView.setOnClickListener(this);
    }

    @Override
    public void bindData(VerRecyclerItemBean bean) {
        // The UGC detail protocol and its content are read without null checks, so this holder
        // must only be bound to items that carry UGC content.
        UgcContentInfo contentInfo = bean.getUgcDetailProtocol().getContent();
        titleView.setText(contentInfo.getName());
        authorTimeView.setText(contentInfo.getPubTime());
        String pubTime = contentInfo.getPubTime();
        authorTimeView.setText(pubTime);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; when it is null, taps are ignored.
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
