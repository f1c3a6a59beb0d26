/*
 * Holds the views of the small article card and exposes them for the adapter to fill. The
 * constructor sizes the cover to a 16:9 box whose width is a fixed fraction of the screen. A tap
 * on the content area reports action 1 to the inherited listener with the adapter position.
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
 * Description : 图文页小卡holder
 * 
 */
public class ArticleSmallViewHolder extends BaseRecyclerHolder implements View.OnClickListener {
    public SimpleDraweeView coverImage;
    public TextView authorView,titleView,markView;
    public LinearLayout contentLayout;

    public ArticleSmallViewHolder(Context context, View v) {
        super(context, v);

        coverImage = (SimpleDraweeView) v.findViewById(R.id.iv_v4_small_card_item_pic);
        authorView = (TextView) v.findViewById(R.id.iv_v4_small_card_item_name);
        titleView = (TextView) v.findViewById(R.id.iv_v4_small_card_item_title);

        markView = (TextView) v.findViewById(R.id.iv_v4_small_card_item_mark);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_article_content);

        // The multiplication runs before the integer division, so the width tracks 136/345 of the screen.
        // For example, 1080 * 136 / 345 = 425 wide, giving 425 / 16 * 9 = 239 high.
        int width = ScreenUtils.getScreenWidth() * 136 / 345;
        // Dividing by 16.0f keeps the fraction until the final cast, which truncates and does not
        // round.
        int height = (int) (width / 16.0f * 9);
        ViewUtils.setSize(coverImage, width, height);
        // Only the content layout is registered for clicks, so it is the one view that reaches
        // onClick.
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no check on the view id, so every click reports action 1 with -1 as the third
        // argument. A holder not bound to a position passes RecyclerView.NO_POSITION.
        if (listener != null) {
            listener.onItemClick(1, getAdapterPosition(), -1, v);
        }
    }
}
