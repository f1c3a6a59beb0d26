/*
 * Typed RecyclerView holder for ListContInfo items that delegates all drawing to an
 * H5SmallCardHolder. The card's size value is derived from the screen width when the holder is
 * built, and both bindData overloads end in the card's bindDataWithLabel.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.adapter.base.card.H5SmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

public class V3HSmallCardHolder extends BaseTypeRecyclerHolder<ListContInfo> {


    /**
     * Built once per holder with a size scaled to the screen width.
     */
    private H5SmallCardHolder card;

    public V3HSmallCardHolder(View root) {
        super(root.getContext(), root);
        // Scales 140 units of a 375-unit-wide design to the real screen width; a 1080 px screen
        // gives 1080 / 375 * 140 = 403.2, truncated to 403.
        int coverHeight = (int) (ScreenUtils.getScreenWidth() * 1.0f / 375 * 140);
        card = new H5SmallCardHolder(root, coverHeight);
    }


    @Override
    public void bindData(ListContInfo listContInfo) {
        // With no channel known, an empty channel id is passed to the labelled bind.
        bindData(listContInfo, "");
    }


    public void bindData(ListContInfo listContInfo, String channelId) {
        card.bindDataWithLabel(listContInfo, channelId);
    }

}
