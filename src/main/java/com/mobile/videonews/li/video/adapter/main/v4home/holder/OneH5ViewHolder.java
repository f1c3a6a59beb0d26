/*
 * Shows one clickable H5 card for the first item of a V4HomeInfo, and turns a card click into a
 * code-22 item click for this adapter position with index 0.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.ClickableCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

/**
 * item_h5_regorge_one.xml
 */
public class OneH5ViewHolder extends BaseRecyclerHolder {
    private ClickableCardHolder cardHolder;
    private V4HomeInfo homeInfo;

    public static OneH5ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h5_regorge_one, parent, false);
        return new OneH5ViewHolder(context, view);
    }

    private OneH5ViewHolder(Context context, View view) {
        super(context, view);
        cardHolder = new ClickableCardHolder(view, new ClickableCardHolder.ClickableCardListener() {
            @Override
            public void onItemClick(ListContInfo itemInfo) {
                // Clicks before bindData are ignored because homeInfo is still null.
                if (listener != null && homeInfo != null) {
                    listener.onItemClick(22, getAdapterPosition(), 0, null);
                }
            }
        });
    }

    public void bindData(V4HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
        // Only the first item is shown; an empty list makes get(0) throw.
        cardHolder.bindData(homeInfo.getContList().get(0));
    }
}
