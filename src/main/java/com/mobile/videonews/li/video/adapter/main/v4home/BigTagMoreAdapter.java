/*
 * Shows at most four small-card items in a two-column grid inside a home-feed topic card. The
 * surrounding holder feeds it ListContInfo items, and each item is bound to a small-card holder
 * sized to half the screen width.
 */
package com.mobile.videonews.li.video.adapter.main.v4home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

public class BigTagMoreAdapter extends V4BasePlayAdapter {
    public BigTagMoreAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at four even when more items are held; for example 7 items show
        // 4, while 3 items show 3.
        return super.getItemCount() >= 4 ? 4 : super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, null);
        // Half the screen width gives each card one of the two grid columns that BigTagMoreHolder
        // sets up.
        return new V2BaseSmallCardHolder(view, ScreenUtils.getScreenWidth() / 2);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof V2BaseSmallCardHolder) {
            // The cast relies on every stored item being a ListContInfo, which is what
            // BigTagMoreHolder.setData adds.
            ListContInfo info = (ListContInfo) getItem(position);
            ((V2BaseSmallCardHolder) holder).bindData(info, position);
        }
    }
}
