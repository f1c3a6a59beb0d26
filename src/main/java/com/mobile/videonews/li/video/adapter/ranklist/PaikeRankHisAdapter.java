/*
 * Shows a list of rank periods, one row per PaikeDateInfoProtocol, each titled with its start and
 * end joined by a dash. Rows are built through createItemViewHolder and bindItemViewHolder, and
 * taps on either the title or the row container go to the adapter's shared itemListener as item
 * event 1 with the row position.
 */
package com.mobile.videonews.li.video.adapter.ranklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.net.http.protocol.ranklist.PaikeDateInfoProtocol;

public class PaikeRankHisAdapter extends V4BasePlayAdapter {
    private Context context;

    public PaikeRankHisAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paike_rank_his_list, parent, false);
        PaikeRankHisHolder pHolder = new PaikeRankHisHolder(context, view);
        pHolder.setListener(itemListener);
        return pHolder;
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaikeDateInfoProtocol info = (PaikeDateInfoProtocol) getItem(position);
        PaikeRankHisHolder pHolder=(PaikeRankHisHolder)holder;
        // Both values are concatenated as they are; for example, a start of "1" and an end of "10"
        // give the title "1 — 10".
        pHolder.titleText.setText(info.getRankStart()+" — "+info.getRankEnd());
    }

    class PaikeRankHisHolder extends BaseRecyclerHolder implements View.OnClickListener{
        public TextView titleText;
        public LinearLayout containerLayout;
        public PaikeRankHisHolder(Context context, View view) {
            super(context,view);
            titleText = view.findViewById(R.id.tv_rank_paiker_his_title);
            containerLayout=view.findViewById(R.id.ll_container);
            // Both views use the same onClick, so the receiver can tell them apart only by the
            // View argument.
            titleText.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the reported index follows the row
                // after items above it move; it is -1 if the holder is no longer bound.
                listener.onItemEvent(1, getAdapterPosition(), -1, v);
            }
        }
    }

}
