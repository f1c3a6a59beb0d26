package com.mobile.videonews.li.video.adapter.card;

import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.RankSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * One of the two small cards of a list head (li_v2_item_small_card inside the given view); the
 * left one (index 0) keeps its right spacing, the right one its left spacing.
 */
public class SmallCardAdapter extends RankSmallCardHolder {

    public SmallCardAdapter(View cardView) {
        super(cardView, ScreenUtils.getScreenWidth() / 2);
    }

    /**
     * Sizes the picture area.
     */
    public void setSize(int width, int height) {
        ViewUtils.setSize(itemView.findViewById(R.id.rv_v2_small_card_content), width, height);
    }

    public void bind(ListContInfo info, int index) {
        bindData(index == 0 ? STYLE_NORMAL : STYLE_COMPACT, info);
    }
}
