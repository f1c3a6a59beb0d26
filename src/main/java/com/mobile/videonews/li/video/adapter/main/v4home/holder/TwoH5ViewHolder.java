/*
 * Shows the first two items of a V4HomeInfo as two dark cards side by side. Each click is reported
 * to the inherited listener as code 22 with the adapter position, plus 0 for the left card or 1
 * for the right.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.DarkSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

/**
 * frag_main_top_page_item_h5_two_v3.xml
 */

public class TwoH5ViewHolder extends BaseRecyclerHolder {

    private DarkSmallCardHolder leftCard;
    private DarkSmallCardHolder rightCard;
    private V4HomeInfo homeInfo;

    public static TwoH5ViewHolder create(Context ctx, ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.frag_main_top_page_item_h5_two_v3, parent, false);
        return new TwoH5ViewHolder(ctx, view);
    }

    private TwoH5ViewHolder(Context ctx, View itemView) {
        super(ctx, itemView);
        // Each card takes half of the screen width less 20 dp, e.g. (1080 - 60) / 2 = 510 px at 3x
        // density.
        int cardWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20)) * 1.0f / 2);

        LinearLayout leftLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_left);
        LinearLayout rightLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_right);

        View leftView = View.inflate(ctx, R.layout.item_h5_regorge_two, null);
        View rightView = View.inflate(ctx, R.layout.item_h5_regorge_two, null);
        leftCard = new DarkSmallCardHolder(leftView, cardWidth, new DarkSmallCardHolder.DarkSmallCardClickListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                // homeInfo is null until bindData runs, so clicks before binding are ignored.
                if (listener != null && homeInfo != null) {
                    listener.onItemClick(22, getAdapterPosition(), 0, null);
                }
            }
        });
        rightCard = new DarkSmallCardHolder(rightView, cardWidth, new DarkSmallCardHolder.DarkSmallCardClickListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                if (listener != null && homeInfo != null) {
                    listener.onItemClick(22, getAdapterPosition(), 1, null);
                }
            }
        });

        // The card views are inflated without a parent, so these calls supply match-parent width
        // and wrap-content height.
        leftLayout.addView(leftView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rightLayout.addView(rightView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(V4HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
        // Needs at least two items: the first goes to the left card and the second to the right.
        leftCard.bindData(1, homeInfo.getContList().get(0));
        rightCard.bindData(2, homeInfo.getContList().get(1));
    }
}
