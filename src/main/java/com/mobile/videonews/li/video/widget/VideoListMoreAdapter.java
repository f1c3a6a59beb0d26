/*
 * Binds share-target items: each item from getItem is an int code that picks the icon and label
 * shown in an item_video_list_more_share row. Codes 0 and 1 choose a selected or unselected icon
 * from wechatSelected, codes 2 and 3 from qqSelected, and codes 4, 5, 6 and 9 always show fixed
 * icons. Any other code leaves the recycled holder's views as they were.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;

public class VideoListMoreAdapter extends V4BasePlayAdapter {
    private Context context;
    /**
     * These flags are read only during binding, so a change appears only when the affected items
     * are bound again.
     */
    private boolean qqSelected;
    private boolean wechatSelected;

    public VideoListMoreAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list_more_share, parent, false);
        return new VideoListMoreShareHolder(view);
    }

    public void setWechatSelected(boolean wechatSelected) {
        this.wechatSelected = wechatSelected;
    }

    public void setQqSelected(boolean qqSelected) {
        this.qqSelected = qqSelected;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        super.bindItemViewHolder(vh, position);
        // The item is cast to int, so it must be a non-null Integer; any other type throws
        // ClassCastException and null throws NullPointerException.
        int itemType = (int) getItem(position);
        VideoListMoreShareHolder holder = (VideoListMoreShareHolder) vh;
        if (itemType == 0) {
            if (wechatSelected) {
                holder.iconView.setImageResource(R.drawable.share_wx_sl);
            } else {
                holder.iconView.setImageResource(R.drawable.share_wx_no);
            }
            holder.labelView.setText(R.string.share_wx);
        } else if (itemType == 1) {
            if (wechatSelected) {
                holder.iconView.setImageResource(R.drawable.share_friend_sl);
            } else {
                holder.iconView.setImageResource(R.drawable.share_friend_no);
            }
            holder.labelView.setText(R.string.share_friend);
        } else if (itemType == 2) {
            if (qqSelected) {
                holder.iconView.setImageResource(R.drawable.share_qq_sl);
            } else {
                holder.iconView.setImageResource(R.drawable.share_qq_no);
            }
            holder.labelView.setText(R.string.share_qq);
        } else if (itemType == 3) {
            if (qqSelected) {
                holder.iconView.setImageResource(R.drawable.share_zone_sl);
            } else {
                holder.iconView.setImageResource(R.drawable.share_zone_no);
            }
            holder.labelView.setText(R.string.share_qq_zone);
        }else if (itemType == 4) {
            holder.iconView.setImageResource(R.drawable.share_weibo_sl);
            holder.labelView.setText(R.string.share_weibo);
        } else if (itemType == 5) {
            holder.iconView.setImageResource(R.drawable.share_system);
            holder.labelView.setText(R.string.share_system);
        } else if (itemType == 6) {
            holder.iconView.setImageResource(R.drawable.share_copy_sl);
            holder.labelView.setText(R.string.share_copy);
        } else if (itemType == 9) {
            holder.iconView.setImageResource(R.drawable.share_playbill_normal);
            holder.labelView.setText(R.string.create_playbill);
        }
    }

    /**
     * Looks up the icon and label views once when the holder is created, so binding only sets
     * their content.
     */
    public class VideoListMoreShareHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;

        public VideoListMoreShareHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_ppw_share);
            labelView = (TextView) itemView.findViewById(R.id.tv_ppw_share);
        }
    }


}
