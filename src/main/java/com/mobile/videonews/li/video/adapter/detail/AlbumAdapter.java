/*
 * Horizontal album list in which every item is a CardFullHorHolder built by that holder's factory.
 * The click listener stored by onRecordAdded is handed to each holder when it is created. Binding
 * happens in the payload-aware onBindViewHolder: a partial update marks the holder to skip binding
 * and then rebinds the item, while a full update binds the item through the typed holder.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseTypeRecyclerHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.CardFullHorHolder;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter {

    /**
     * Given to holders only at creation time.
     */
    private ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder.
        CardFullHorHolder cardFullHorHolder = CardFullHorHolder.create(parent);
        cardFullHorHolder.setClickListener(itemClickListener);
        return cardFullHorHolder;
    }

    /**
     * Left empty because binding is done in onBindViewHolder below.
     */
    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The superclass runs first, before this method's own binding.
        super.onBindViewHolder(holder, position, payloads);
        // A non-empty payload list is a partial update: setSkipBind runs before bindData so the
        // holder knows this rebind is partial.
        if (null != payloads && !payloads.isEmpty()){
            if (holder instanceof CardFullHorHolder) {
                ((CardFullHorHolder) holder).setSkipBind();
                ((CardFullHorHolder) holder).bindData((VerRecyclerItemBean) getItem(position));
            }
        } else {
            // Full bind; items must be VerRecyclerItemBean or the cast throws.
            if (holder instanceof BaseTypeRecyclerHolder) {
                ((BaseTypeRecyclerHolder) holder).bindData((VerRecyclerItemBean) getItem(position));
            }
        }
    }

    /**
     * Only stores the listener; holders created before this call keep the listener they were
     * given.
     */
    public void onRecordAdded(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
