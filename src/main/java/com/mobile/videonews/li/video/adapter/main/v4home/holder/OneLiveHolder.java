/*
 * Shows the first item of a V4HomeInfo in a medium card with the live icon and the bottom ad area
 * turned on. It can also update the card's join count without a full bind.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

/**
 * 首页：一个直播, li_v2_item_medium_card.xml
 */
public class OneLiveHolder extends BaseRecyclerHolder {
    private View liveCardView;
    private Context context;
    private MediumCardHolder mediumCard;

    public static OneLiveHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_medium_card, parent, false);
        return new OneLiveHolder(parent.getContext(), view);
    }

    private OneLiveHolder(Context ctx, View itemView) {
        super(ctx, itemView);
        this.context = ctx;
        // The card width is the screen width less 20 dp, e.g. 1080 px less 60 px at 3x density
        // gives 1020 px.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(20);
        mediumCard = new MediumCardHolder(itemView, width);
        mediumCard.setShowLivingIcon(true);
        mediumCard.setAdBottomVisible(true);
        liveCardView = itemView.findViewById(R.id.lv_v2_medium_card);
    }

    public void bindData(Object dataInfo) {
        // Anything that is not a V4HomeInfo, or a V4HomeInfo with an empty list, leaves the card
        // as it was.
        if (dataInfo instanceof V4HomeInfo) {
            V4HomeInfo homeInfo = (V4HomeInfo) dataInfo;
            if (homeInfo.getContList().size() >= 1) {
                bindItem(homeInfo.getContList().get(0));
            }
        }
    }

    public void bindItem(ListContInfo listContInfo) {
        mediumCard.bindData(listContInfo);
    }

    public void bindJoinCount(Object dataInfo) {
        try {
            if (dataInfo instanceof V4HomeInfo) {
                V4HomeInfo homeInfo = (V4HomeInfo) dataInfo;
                // Only a live status of "2" updates the count; an empty list throws, and the
                // exception is caught and printed here.
                if ("2".equals(homeInfo.getContList().get(0).getLiveStatus())) {
                    mediumCard.setJoinCount(homeInfo.getContList().get(0).getPv());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
