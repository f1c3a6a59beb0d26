/*
 * Lists contests as cards of one fixed size computed from the screen width. Each card shows the
 * name, run status, date range, background image and an optional total prize. Every view type gets
 * the same ActivityViewHolder, and a tap on a card is reported to the shared item listener with
 * click type 1 and the card's adapter position.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 赛事列表的适配器
 *
 */

public class PaikeActivityListAdapter extends V4BasePlayAdapter {

    private Context context;

    private int itemWidth, itemHeight;

    public PaikeActivityListAdapter(Context context) {
        super();
        this.context = context;
        // Card width is the screen width minus 30dp, and height keeps a 140:345 ratio using
        // integer math. On a 1080 px screen where dp2px(30) is 90, the width is 990 and the height
        // is 990 * 140 / 345 = 401.
        this.itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30);
        this.itemHeight = this.itemWidth * 140 / 345;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType is not consulted; every row is inflated from the same layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_paike_activity_list, parent, false);
        holder = new ActivityViewHolder(context, v);
        ((ActivityViewHolder) holder).setListener(itemListener);
        return holder;

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items must be ActivityInfo objects themselves, not ItemDataBean wrappers, or this cast
        // throws.
        ActivityInfo info = (ActivityInfo) getItem(position);
        ActivityViewHolder holder1 = (ActivityViewHolder) holder;
        String name = info.getName();
        CommonUtils.setOrangeActiveLabel(holder1.statusView, info.getRunStatus());
        holder1.nameView.setText(name);
        holder1.timeView.setText(CommonUtils.getStringFormatted(R.string.active_time, info.getBeginTime(), info.getEndTime()));
        CommonUtils.loadTaggedImage(holder1.backgroundImage, info.getBackgroundImg(), "transparent");
        CommonUtils.loadTaggedImage(holder1.coverImage, "", "");

        //设置总奖金
        if (TextUtils.isEmpty(info.getAllAwardMoney())) {
            holder1.moneyLayout.setVisibility(View.GONE);
        } else {
            holder1.moneyLayout.setVisibility(View.VISIBLE);
            holder1.moneyView.setText(info.getAllAwardMoney());
        }


    }


    class ActivityViewHolder extends BaseRecyclerHolder implements View.OnClickListener {

        private TextView nameView;

        private TextView statusView;

        private TextView timeView;

        private SimpleDraweeView backgroundImage;

        private SimpleDraweeView coverImage;

        private View itemLayout;

        private View moneyLayout;

        private TextView moneyView;

        public ActivityViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemLayout = itemView.findViewById(R.id.rl_item_paike_activity_list);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_paike_activity_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_item_paike_activity_title_statues);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_paike_activity_title_time);
            backgroundImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_paike_activity_background);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_paike_activity_background_cover);
            moneyLayout = itemView.findViewById(R.id.ll_money);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            itemLayout.setOnClickListener(this);
            // Each card is sized once, in the constructor, from the adapter's precomputed
            // dimensions, so binding never resizes it.
            ViewUtils.setSize(itemLayout, itemWidth, itemHeight);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Click type 1 and the extra value -1 are fixed. The position is read at tap time,
                // so it follows any moves in the adapter.
                listener.onItemClick(1, getAdapterPosition(), -1, v);
            }
        }
    }
}
