/*
 * Lists finished downloads as small video cards in the download screen, each built from a
 * DownloadVideo record converted to list content. Edit mode, which shows a delete button on each
 * card, is copied from the hosting DownloadAty whenever the data changes, and the redraw is then
 * posted through a Handler. Every click on a card's title, content image or delete button goes to
 * the shared item listener with the card's position, and the receiver tells the clicks apart by
 * the view passed along.
 */
package com.mobile.videonews.li.video.adapter.download;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;

public class V2DownloadedListAdapter extends V4BasePlayAdapter {
    private boolean editMode;
    private Context context;
    private int screenWidth;
    private Handler handler;

    public V2DownloadedListAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth();
        handler = new Handler();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getEditMode() {
        return editMode;
    }

    /**
     * Copies edit mode before posting the refresh, so the rebinding that follows already sees the
     * new mode. Because the refresh is posted, it runs on the looper of the thread that built this
     * adapter, in a later message, rather than inside the caller.
     */
    @Override
    public void notifyDataChanged() {
        if (context != null && context instanceof DownloadAty) {
            setEditMode(((DownloadAty) context).isEditMode());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                V2DownloadedListAdapter.super.notifyDataChanged();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        V2DownloadedListAdapter.DownloadedCardHolder vh = null;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
        // Covers are sized to half the screen width, measured once in the constructor.
        vh = new V2DownloadedListAdapter.DownloadedCardHolder(itemView, screenWidth / 2);
        vh.setListener(itemListener);
        return vh;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder1, final int position) {
        DownloadVideo download = (DownloadVideo) getItem(position);
        V2DownloadedListAdapter.DownloadedCardHolder holder = (V2DownloadedListAdapter.DownloadedCardHolder) holder1;
        holder.bindData(download.toListContInfo(), position);

        // Cover and play icon are forced visible on every bind, because the shared card layout may
        // leave them in another state.
        if (holder.coverView.getVisibility() != View.VISIBLE) {
            holder.coverView.setVisibility(View.VISIBLE);
        }
        if (holder.startIconView.getVisibility() != View.VISIBLE) {
            holder.startIconView.setVisibility(View.VISIBLE);
        }
        if (editMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
    }


    private class DownloadedCardHolder extends V2BaseSmallCardHolder implements View.OnClickListener {

        private View deleteView, titleView, coverView, startIconView;

        /**
         * Title, content image and delete button all report through this holder's onClick, each
         * passing its own view.
         */
        DownloadedCardHolder(View view, int coverWidth) {
            super(view, coverWidth);
            deleteView = view.findViewById(R.id.rl_v2_small_card_delete);
            deleteView.setOnClickListener(this);
            titleView = view.findViewById(R.id.tv_v2_small_card_title);
            titleView.setOnClickListener(this);
            coverView = view.findViewById(R.id.layout_cover);
            startIconView = view.findViewById(R.id.iv_video_start_icon);
            view.findViewById(R.id.iv_v2_small_card_item_content).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Action -1 marks a card click; the listener gets the adapter position at click
                // time, which can be NO_POSITION if the row is being removed.
                listener.onItemEvent(-1, getAdapterPosition(), 0, v);
            }

        }

    }
}
