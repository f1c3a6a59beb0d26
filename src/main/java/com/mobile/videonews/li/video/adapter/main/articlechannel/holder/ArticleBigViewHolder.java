/*
 * Holds the views of the big article card, which the adapter fills directly through the public
 * fields. The constructor sizes the cover to a 16:9 box across the screen less 30 dp. A tap on the
 * content area reports action 1 with the adapter position.
 */
package com.mobile.videonews.li.video.adapter.main.articlechannel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

/**
 * Description : 图文页大卡holder
 * 
 */
public class ArticleBigViewHolder extends BaseRecyclerHolder implements View.OnClickListener {
    public SimpleDraweeView coverImage;
    public TextView markView;
    public TextView titleView, authorView;
    public LinearLayout contentLayout;



    public ArticleBigViewHolder(Context context, View v) {
        super(context, v);

        coverImage = (SimpleDraweeView) v.findViewById(R.id.iv_v4_big_card_item_pic);
        titleView = (TextView) v.findViewById(R.id.iv_v4_big_card_item_title);
        authorView = (TextView) v.findViewById(R.id.iv_v4_big_card_item_name);
        markView = (TextView) v.findViewById(R.id.iv_v4_big_card_item_mark);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_article_content);

        // At 1080 px and 3x density, 30 dp is 90 px, so the width is 990 and the height is 990 /
        // 16.0 * 9 = 556.875, truncated to 556.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
        int height = (int) (width / 16.0f * 9);
        ViewUtils.setSize(coverImage, width, height);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The named case falls into default, so whichever view was clicked reports action 1.
            // Only the content layout registers this listener.
            case R.id.ll_article_content:
            default:
                if (listener != null) {
                    listener.onItemClick(1, getAdapterPosition(), -1, v);
                }
                break;
        }
    }
}
