/*
 * Wraps a PaikeSmallCardHolder in a RecyclerView holder for user-made video cards, in the same way
 * the rank small-card holder wraps its card. The constructor wires the card's click to the
 * inherited listener with the holder's adapter position. bindData alternates the card style by
 * position parity, and the two setters forward stroke and expanded state to the card.
 */
package com.mobile.videonews.li.video.adapter.base.holder;

import android.view.View;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.adapter.base.card.PaikeSmallCardHolder;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

public class V2BaseUgcSmallCardHolder extends BaseRecyclerHolder {

    /**
     * Created once in the constructor and reused for each bind.
     */
    private PaikeSmallCardHolder smallCard;

    /**
     * Style last passed to the card: 1 for even positions, 2 for odd.
     */
    private int cardStyle;

    public V2BaseUgcSmallCardHolder(View root, int cardWidth) {
        super(root.getContext(), root);
        // Only the clicked view and the adapter position at click time are reported, with type 1
        // and -1; the PaikeVideoInfo and rect are dropped.
        smallCard = new PaikeSmallCardHolder(root, cardWidth, new PaikeSmallCardHolder.PaikeCardClickListener() {
            @Override
            public void onItemClick(PaikeVideoInfo cardVO, RectBean startParams, View v) {
                if (listener != null) {
                    listener.onItemClick(1, getAdapterPosition(), -1, v);
                }
            }
        });
    }

    /**
     * Takes a plain Object and hands it to the card unchanged, so the card's bindData decides
     * which data types it accepts.
     */
    public void bindData(Object cardVO, int position) {
        // For example, position 0 gives style 1 and position 1 gives style 2.
        if (position % 2 == 0) {
            cardStyle = 1;
        } else {
            cardStyle = 2;
        }
        smallCard.bindData(cardStyle, cardVO);
    }

    public void setStatParams(String channelId, String seperateId) {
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
