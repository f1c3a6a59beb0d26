/*
 * Wraps a RankSmallCardHolder in a RecyclerView holder so a list item can reuse the small rank
 * card. The constructor builds the card with a click callback that reports the click through the
 * inherited listener, using the holder's current adapter position. bindData picks the card style
 * from the position's parity, and the two setters pass stroke and expanded state straight to the
 * card.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.adapter.base.card.RankSmallCardHolder;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

public class V2BaseSmallCardHolder extends BaseRecyclerHolder {

    /**
     * Created once in the constructor and reused for every bind of this holder.
     */
    private RankSmallCardHolder smallCard;

    /**
     * Last style passed to the card: 1 for even positions, 2 for odd.
     */
    private int cardStyle;

    public V2BaseSmallCardHolder(View root, int cardWidth) {
        super(root.getContext(), root);
        // The card data and rect passed to the callback are ignored; only the view and the adapter
        // position at click time reach the listener, with type 1 and -1 as the third argument.
        smallCard = new RankSmallCardHolder(root, cardWidth, new RankSmallCardHolder.RankCardClickListener() {
            @Override
            public void onItemClick(ListContInfo cardVO, RectBean startParams, View v) {
                if (listener != null) {
                    listener.onItemClick(1, getAdapterPosition(), -1, v);
                }
            }
        });
    }

    public void bindData(ListContInfo cardVO, int position) {
        // Parity alternates the style, e.g. position 4 gives style 1 and position 5 gives style 2,
        // so in a two-per-row grid the left and right cells get different styles.
        if (position % 2 == 0) {
            cardStyle = 1;
        } else {
            cardStyle = 2;
        }
        smallCard.bindData(cardStyle, cardVO);
    }

    public void setStatParams(String channelId, String seperateId) {
        // Guards calls that might come before the card exists, though the constructor always sets
        // it.
        if (smallCard != null) {
            smallCard.updateStrokeVisibility(channelId, seperateId);
        }
    }

    public void setSelectedState(boolean selectedState) {
        if (smallCard != null) {
            smallCard.setInfoExpanded(selectedState);
        }
    }

}
