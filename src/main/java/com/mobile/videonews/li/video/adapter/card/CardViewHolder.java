package com.mobile.videonews.li.video.adapter.card;

import android.view.View;

import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * MediumCardHolder under the name the older screens use, over li_v2_item_medium_card.
 */
public class CardViewHolder extends MediumCardHolder {

    public CardViewHolder(View itemView, int width) {
        super(itemView, width);
    }

    public void bind(ListContInfo info) {
        bindData(info);
    }
}
