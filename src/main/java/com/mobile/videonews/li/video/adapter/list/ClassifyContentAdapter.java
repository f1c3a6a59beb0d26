/*
 * Shows each ListContInfo as a card inflated from li_v2_item_medium_card. Each card is bound
 * through a MediumCardHolder built at full screen width. add and clear forward to the base
 * adapter's item list, and binding reads the item back by position.
 */
package com.mobile.videonews.li.video.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.MediumCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * One category's contents, each as a big card.
 */
public class ClassifyContentAdapter extends BaseRecyclerAdapter {

    private final Context context;

    public ClassifyContentAdapter(Context context) {
        this.context = context;
    }

    public void add(ListContInfo info) {
        addItem(info);
    }

    public void clear() {
        clearItems();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row gets the same layout and holder.
        View view = LayoutInflater.from(context).inflate(R.layout.li_v2_item_medium_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardHolder) holder).card.bindData(getItem(position));
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final MediumCardHolder card;

        CardHolder(View itemView) {
            super(itemView);
            // The card is sized to the whole screen width, not to the parent's width.
            card = new MediumCardHolder(itemView, ScreenUtils.getScreenWidth());
        }
    }
}
