/*
 * Shows content items as small cards, passing each ListContInfo and its position to
 * V2BaseSmallCardHolder to bind. The screen width is read once when the adapter is built, and each
 * card holder is created with half of it.
 */
package com.mobile.videonews.li.video.adapter.ranklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

public class RankListAdapter extends V4BasePlayAdapter {

    private int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * This is the height of a full-width 16:9 frame, and the cast truncates, so a width of 1080
     * gives 607.
     */
    private int cardHeight = (int) (screenWidth / 16.0F * 9.0F);


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
        // The holder receives half the screen width, for example 540 on a screen 1080 pixels wide.
        V2BaseSmallCardHolder holder = new V2BaseSmallCardHolder(view,screenWidth/2);
        holder.setListener(itemListener);
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListContInfo contInfo = (ListContInfo) getItem(position);
        ((V2BaseSmallCardHolder) holder).bindData(contInfo, position);
    }


}
