/*
 * Keeps its own list of CommunityInfo and binds each entry to a cell inflated from
 * item_attend_community. The logo loads through CommonUtils.loadImage and the name is set as text.
 * add and clear change the list without notifying the RecyclerView, so the caller must call a
 * notify method afterwards for the change to show. Taps report the holder's current position to
 * the listener, if one is set.
 */
package com.mobile.videonews.li.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The communities the user follows: logo and name per cell.
 */
public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<CommunityInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public CommunityListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void add(CommunityInfo info) {
        items.add(info);
    }

    public void clear() {
        items.clear();
    }

    public CommunityInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_attend_community, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CommunityInfo info = items.get(position);
        CommonUtils.loadImage(holder.logo, info.getLogoImg());
        holder.name.setText(info.getName());
        // The listener set here replaces the one left by the view's previous row. The position is
        // read at click time, so after an insert at the top, a tap on the row bound at 0 reports
        // 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder no longer stands for a row, so the tap is dropped
                // instead of reaching the listener.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView logo;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_item_attend_community);
            name = itemView.findViewById(R.id.tv_item_attend_community_name);
        }
    }
}
