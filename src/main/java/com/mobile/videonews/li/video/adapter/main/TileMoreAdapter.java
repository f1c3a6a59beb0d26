/*
 * Adapter for the horizontal strip of activity cards. Every item, whatever its view type, gets the
 * same activity card layout with a 240dp cover height. Binding casts the item at a position to
 * ActivityInfo and hands it to the card holder, which does the view work. Items live in the base
 * adapter's list, which TileMoreHolder fills.
 */
package com.mobile.videonews.li.video.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.card.ActivityCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;

/**
 * 活动专区的横滚列表
 *
 */
public class TileMoreAdapter extends V4BasePlayAdapter {


    private Context mContext;

    public TileMoreAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Returns the base count; this adapter keeps no list of its own.
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {


        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v4_item_medium_active_card, null);
        return new ActiveHolder(inflate, ScreenUtils.dpToPx(240));


    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindItemHolder(holder, position);


        if (holder instanceof ActiveHolder) {
            ActiveHolder activeHolder = (ActiveHolder) holder;
            ActivityInfo item = (ActivityInfo) getItem(position);
            activeHolder.cardView.bindData(item);
        }

    }

    class ActiveHolder extends BaseRecyclerHolder {


        public ActivityCardHolder cardView;

        /**
         * Wraps the inflated view in an ActivityCardHolder, which owns the card's views and
         * binding and receives the cover height.
         */
        public ActiveHolder(View view, int coverHeight) {
            super(mContext, view);
            cardView = new ActivityCardHolder(view, coverHeight);
        }
    }
}
