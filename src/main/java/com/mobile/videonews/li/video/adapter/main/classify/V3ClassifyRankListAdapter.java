/*
 * Shows a ranked list of content cards, inflating the same small card layout for every position
 * and ignoring the view type. Each holder gets its item plus a 1-based rank string built from its
 * position.
 */
package com.mobile.videonews.li.video.adapter.main.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V3HSmallCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 分类-排行榜
 */
public class V3ClassifyRankListAdapter extends V4BasePlayAdapter {


    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v3_item_h_small_card, parent, false);
        return new V3HSmallCardHolder(view);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ListContInfo info = (ListContInfo) this.getItem(position);
        V3HSmallCardHolder smallHolder = (V3HSmallCardHolder) holder;
        // Rank is position plus one, so the first item shows "1" and the tenth shows "10".
        smallHolder.bindData(info,String.valueOf(position + 1));
    }


}
