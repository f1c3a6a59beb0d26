/*
 * Shows a contest ranking list of videos with a no-data header and a "more" footer. List rows are
 * PaikeListHolder instances bound from ItemDataBean items that wrap a PaikeVideoInfo. Binding
 * dispatches on holder class: list rows and the header are handled here, and everything else,
 * including the footer, goes to V4BasePlayAdapter. rankId and rankType must be set through
 * setRankParams before holders are created, because they are copied into each list holder at
 * creation.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListHolder;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeMoreListHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * 赛事排行Adapter
 */

public class PaikeActivityRankAdapter extends V4BasePlayAdapter {

    private Context context;

    private int rankId;

    private int rankType;

    /**
     * These view-type values matter only within this adapter, even where they equal constants of
     * other adapters.
     */
    public final static int TYPE_LIST_ITEM = 0x2711;

    public final static int TYPE_HEADER = 0x2712;

    public final static int TYPE_FOOT = 0x2713;

    public PaikeActivityRankAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setRankParams(int rankId, int rankType) {
        this.rankId = rankId;
        this.rankType = rankType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LIST_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_paike_activity_cont, parent, false);
            // rankId and rankType fill the two constructor slots that the home adapter fills with
            // the activity id and status.
            holder = new PaikeListHolder(v, this, rankId, rankType);
            ((PaikeListHolder) holder).setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.head_frag_paike_activity_rank, parent, false);
            holder = new HeaderViewHolder(v);
            return holder;
        } else if (viewType == TYPE_FOOT) {
            View v = LayoutInflater.from(context).inflate(R.layout.frag_paike_activity_foot, parent, false);
            holder = new PaikeMoreListHolder(v);
            ((PaikeMoreListHolder) holder).setListener(itemListener);
            return holder;
        }
        return super.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaikeListHolder) {
            PaikeListHolder holder1 = (PaikeListHolder) holder;
            // Assumes every list row's item is an ItemDataBean wrapping a PaikeVideoInfo; any
            // other item fails these casts.
            ItemDataBean dataBean = (ItemDataBean) getItem(position);
            PaikeVideoInfo videoInfo = (PaikeVideoInfo) dataBean.getObject();
            holder1.bind(videoInfo);
            // Only the first position shows contView. Every other row hides it, which also resets
            // a recycled holder that last sat at position 0.
            if (position == 0) {
                holder1.contView.setVisibility(View.VISIBLE);
            } else {
                holder1.contView.setVisibility(View.GONE);
            }

            //设置奖励的样例标签
            CommonUtils.setExampleLabelOrAward(holder1.rankText, videoInfo.getQuality(), videoInfo.getRanking());
            //设置现金奖隐藏
            holder1.moneyText.setVisibility(View.INVISIBLE);
            //设置小样奖隐藏
            holder1.awardLayout.setVisibility(View.GONE);
            // The award layout is hidden and its text cleared before the check, so a recycled row
            // does not carry an earlier award; a non-empty award other than "0" shows it again.
            holder1.awardText.setText("");

            if (!TextUtils.isEmpty(videoInfo.getAward()) && !videoInfo.getAward().equals("0")) {
                holder1.awardLayout.setVisibility(View.VISIBLE);
                holder1.awardText.setText(videoInfo.getAward());
            }

            return;
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            // The header shows the no-data image and message each time it is bound, whatever the
            // list holds.
            holder1.refreshView.showMessage(R.drawable.paike_activity_no_data,R.string.activity_no_data);
            return;
        }
        super.onBindItemViewHolder(holder, position);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LiRefreshView refreshView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            refreshView =((LiRefreshView) itemView.findViewById(R.id.refresh_frag_paike_activity_head));
        }
    }
}
