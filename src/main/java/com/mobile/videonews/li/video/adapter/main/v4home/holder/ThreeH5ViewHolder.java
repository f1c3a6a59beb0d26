/*
 * Lays out three H5 cards, a dark card on the left and two small cards stacked on the right,
 * filled from the first three items of a V4HomeInfo. It extends RecyclerView.ViewHolder directly,
 * so clicks go through its own OnContentClickListener, set with setListener. Each card reports the
 * bound homeInfo, its fixed item, that item's index and the list size.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.DarkSmallCardHolder;
import com.mobile.videonews.li.video.adapter.base.card.SmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

/**
 * frag_main_top_page_item_h5_three_v3.xml
 */

public class ThreeH5ViewHolder extends RecyclerView.ViewHolder {

    private V4HomeInfo homeInfo;
    /**
     * Null until setListener is called; clicks are dropped while it or homeInfo is null.
     */
    private OnContentClickListener listener;
    private DarkSmallCardHolder darkCard;
    private SmallCardHolder firstSmallCard;
    private SmallCardHolder secondSmallCard;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;

    public static ThreeH5ViewHolder create(Context ctx, ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.frag_main_top_page_item_h5_three_v3, parent, false);
        return new ThreeH5ViewHolder(ctx, view);
    }

    public void setListener(OnContentClickListener listener) {
        this.listener = listener;
    }

    public ThreeH5ViewHolder(Context ctx, View itemView) {
        super(itemView);
        // Every card gets half the screen width, e.g. 540 px on a 1080 px screen.
        int cardWidth = (int) (ScreenUtils.getScreenWidth() * 1.0f / 2);

        leftLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_left);
        rightLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_right);
        topLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_top);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.lv_toppage_item_two_bottom);

        // The card views are inflated without a parent, so the addView calls below supply
        // match-parent width and wrap-content height.
        View leftView = View.inflate(ctx, R.layout.item_h5_regorge_two, null);
        View topRightView = View.inflate(ctx, R.layout.item_h5_regorge_three, null);
        View bottomRightView = View.inflate(ctx, R.layout.item_h5_regorge_three, null);

        darkCard = new DarkSmallCardHolder(leftView, cardWidth, new DarkSmallCardHolder.DarkSmallCardClickListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                if (listener != null && homeInfo != null) {
                    // The index is fixed per card: 0 for the dark card, and 1 and 2 for the top
                    // and bottom small cards. A list shorter than the index makes get throw.
                    listener.onContentClick(homeInfo, homeInfo.getContList().get(0), 0, homeInfo.getContList().size());
                }
            }
        });
        firstSmallCard = new SmallCardHolder(topRightView, cardWidth, new DarkSmallCardHolder.DarkSmallCardClickListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                if (listener != null && homeInfo != null) {
                    listener.onContentClick(homeInfo, homeInfo.getContList().get(1), 1, homeInfo.getContList().size());
                }
            }
        });
        secondSmallCard = new SmallCardHolder(bottomRightView, cardWidth, new DarkSmallCardHolder.DarkSmallCardClickListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                if (listener != null && homeInfo != null) {
                    listener.onContentClick(homeInfo, homeInfo.getContList().get(2), 2, homeInfo.getContList().size());
                }
            }
        });

        leftLayout.addView(leftView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topLayout.addView(topRightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLayout.addView(bottomRightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(V4HomeInfo homeInfo) {
        // Needs at least three items: the first goes to the dark card and the next two to the
        // small cards.
        this.homeInfo = homeInfo;
        darkCard.bindData(1, homeInfo.getContList().get(0));
        firstSmallCard.bindData(2, homeInfo.getContList().get(1));
        secondSmallCard.bindData(2, homeInfo.getContList().get(2));
    }
}
