/*
 * Shows the user's collected items and watch history as half-screen-width small cards, choosing
 * the card kind from each item's otype. In getItemViewType, otype "1" maps to a regular small-card
 * holder and "8" to a UGC small-card holder. createHolder builds the holder for that type, and
 * bindHolder fills it from the item's content info or video info. The editMode flag is read only
 * in bindHolder, so it decides delete-button visibility only for rows bound after it changes.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseUgcSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.collectandhistory.CollectAndHistoryInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

/**
 * 收藏和观看记录适配器
 */
public class CollectAndHistoryAdapter extends V4BasePlayAdapter {

    private boolean editMode;
    /**
     * Read once when the adapter is built; each card is given half of this width.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();

    /**
     * Triggers no rebind by itself, so rows already on screen keep their old delete-button state
     * until they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // Every item in this adapter is cast to CollectAndHistoryInfo, so the list must hold only
        // that type.
        CollectAndHistoryInfo info = (CollectAndHistoryInfo) item;

        // The view type number matches the otype string: an item with otype "8" gets view type 8,
        // and an item with otype "1" gets view type 1.
        if("1".equals(info.getOtype())){
            return 1;
        } else if("8".equals(info.getOtype())) {
            return 8;
        }

        // Any other otype, including null, falls to type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {

        // Both card kinds inflate the same layout and differ only in the holder that binds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);

        if(viewType == 1) {
            // On a 1080-pixel-wide screen the card width passed in is 540.
            CollectAndHistoryHolder colHolder = new CollectAndHistoryHolder(view,screenWidth/2);
            colHolder.setListener(itemListener);
            return colHolder;
        } else if(viewType == 8) {
            CollectAndHistoryUgcHolder colHolder = new CollectAndHistoryUgcHolder(view,screenWidth/2);
            colHolder.setListener(itemListener);
            return colHolder;
        }

        return null;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {

        CollectAndHistoryInfo info = (CollectAndHistoryInfo) getItem(position);

        if("1".equals(info.getOtype())) {
            CollectAndHistoryHolder colHolder = (CollectAndHistoryHolder) holder;
            // Regular cards are bound from getContInfo, and the adapter position is passed along
            // with it.
            colHolder.bindData(info.getContInfo(), position);
            if (editMode) {
                colHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                colHolder.deleteButton.setVisibility(View.GONE);
            }
        }

        if("8".equals(info.getOtype())) {
            // UGC items carry their data as a PaikeVideoInfo instead of the content info used
            // above.
            PaikeVideoInfo pkInfo = info.getVideoInfo();
            CollectAndHistoryUgcHolder colHolder = (CollectAndHistoryUgcHolder) holder;
            colHolder.bindData(pkInfo, position);
            if (editMode) {
                colHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                colHolder.deleteButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 基于小卡片的ViewHolder
     */
    public class CollectAndHistoryHolder extends V2BaseSmallCardHolder implements View.OnClickListener {
        /**
         * Private, but the enclosing adapter can still reach it and toggles its visibility in
         * bindHolder.
         */
        private View deleteButton;

        public CollectAndHistoryHolder(View view, int cardWidth) {
            super(view, cardWidth);

            deleteButton = view.findViewById(R.id.rl_v2_small_card_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // listener is the item listener given to this holder in createHolder; clicks are
            // dropped while it is null.
            if (listener != null) {
                listener.onItemClick(1, getAdapterPosition(),-1, v);
            }
        }
    }

    /**
     * 基于Ugc小卡片的ViewHolder
     */

    public class CollectAndHistoryUgcHolder extends V2BaseUgcSmallCardHolder implements View.OnClickListener {
        private View deleteButton;

        public CollectAndHistoryUgcHolder(View view, int cardWidth) {
            super(view, cardWidth);
            deleteButton = view.findViewById(R.id.rl_v2_small_card_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the same arguments as the regular card, so the receiver cannot tell a UGC
            // delete from a regular one by these values.
            if (listener != null) {
                listener.onItemClick(1, getAdapterPosition(),-1, v);
            }
        }
    }

}
