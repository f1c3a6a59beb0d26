/*
 * Wraps an already-inflated card view as a MediumCardHolder sized to the full screen width.
 * setSize resizes the picture area rv_v2_medium_card_content, and bind passes the item to
 * bindData.
 */
package com.mobile.videonews.li.video.adapter.card;

import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * The big card of a list head (li_v2_item_medium_card inside the given view).
 */
public class MediumCardAdapter extends MediumCardHolder {

    /**
     * The width given is the whole screen width, not the width of the view passed in.
     */
    public MediumCardAdapter(View cardView) {
        super(cardView, ScreenUtils.getScreenWidth());
    }

    /**
     * Sizes the picture area.
     */
    public void setSize(int width, int height) {
        ViewUtils.setSize(itemView.findViewById(R.id.rv_v2_medium_card_content), width, height);
    }

    public void bind(ListContInfo info) {
        bindData(info);
    }
}
