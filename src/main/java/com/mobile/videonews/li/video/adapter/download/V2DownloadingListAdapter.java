/*
 * Lists unfinished downloads as small video cards, each showing a progress bar, a status icon and
 * a status label derived from the record's status fields. As in the finished list, edit mode is
 * copied from the hosting DownloadAty on each data change, and the redraw is posted through a
 * Handler. Taps on the delete button or the status area are not passed to an item listener but
 * posted on RxBus with the card position. A subscriber can map a content id back to its row with
 * findPositionById.
 */
package com.mobile.videonews.li.video.adapter.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.base.holder.V2BaseSmallCardHolder;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;

public class V2DownloadingListAdapter extends V4BasePlayAdapter {
    private boolean editMode;
    private Context context;
    private int screenWidth;
    private Handler handler;

    public V2DownloadingListAdapter(Context context) {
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
     * Reads edit mode first, then posts the redraw to the Handler, so bindItemHolder sees the mode
     * of this change.
     */
    @Override
    public void notifyDataChanged() {
        if (context != null && context instanceof DownloadAty) {
            setEditMode(((DownloadAty) context).isEditMode());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                V2DownloadingListAdapter.super.notifyDataChanged();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        DownloadingCardHolder vh = null;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_v2_item_small_card, parent, false);
        // No item listener is set here; clicks reach other code only through the RxBus events in
        // DownloadingCardHolder.
        vh = new DownloadingCardHolder(itemView, screenWidth / 2);
        return vh;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder1, final int position) {
        DownloadVideo download = (DownloadVideo) getItem(position);
        DownloadingCardHolder holder = (DownloadingCardHolder) holder1;
        holder.bindData(download.toListContInfo(), position);
        // Status is bound before the cover check below, so bindStatus can still find the cover
        // hidden and reveal the status layout with it.
        bindStatus(holder, download);
        if (holder.coverView.getVisibility() != View.VISIBLE) {
            holder.coverView.setVisibility(View.VISIBLE);
        }
        if (editMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

    }

    /**
     * The status layout is made visible only together with a hidden cover; if the cover is already
     * visible, the layout keeps its current visibility.
     */
    private void bindStatus(DownloadingCardHolder holder, DownloadVideo download) {

        if (holder.coverView.getVisibility() != View.VISIBLE) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);
        }
        if (holder.progressBar.getVisibility() != View.VISIBLE) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The bar is filled with the remainder, not the percentage: with max 100 and
        // downloadPercent 30, progress is set to 70.
        holder.progressBar.setProgress(holder.progressBar.getMax() - download.downloadPercent);
        // statusType 0 shows the pause icon with the in-progress label, and statusType 1 shows the
        // waiting icon. Any other value shows the continue icon, or the file-error icon when
        // statusTypeChild is 1.
        if (download.statusType == 0) {
            holder.statusIcon.setBackgroundResource(R.drawable.icon_download_pause);
            holder.statusLabel.setText(R.string.download_ing);
        } else if (1 == download.statusType) {
            holder.statusIcon.setBackgroundResource(R.drawable.icon_download_wait);
            // While waiting, statusTypeChild 3 switches to the wait-error text, with the same
            // icon.
            if (3 == download.statusTypeChild) {
                holder.statusLabel.setText(R.string.download_wait_error);
            } else {
                holder.statusLabel.setText(R.string.download_wait);
            }

        } else {
            if (1 == download.statusTypeChild) {
                holder.statusIcon.setBackgroundResource(R.drawable.icon_download_file_error);
                holder.statusLabel.setText(R.string.download_continue_error);
            } else {
                holder.statusIcon.setBackgroundResource(R.drawable.icon_download_continue);
                holder.statusLabel.setText(R.string.download_continue);
            }
        }
    }


    private class DownloadingCardHolder extends V2BaseSmallCardHolder implements View.OnClickListener {

        private View deleteView, statusLayout, coverView, startIconView;
        private ProgressBar progressBar;
        private ImageView statusIcon;
        private TextView statusLabel;

        DownloadingCardHolder(View v, int coverWidth) {
            super(v, coverWidth);
            deleteView = v.findViewById(R.id.rl_v2_small_card_delete);
            deleteView.setOnClickListener(this);
            coverView = v.findViewById(R.id.layout_cover);
            startIconView = v.findViewById(R.id.iv_video_start_icon);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_download);
            statusLayout = v.findViewById(R.id.layout_status);
            statusIcon = (ImageView) v.findViewById(R.id.iv_status_icon);
            statusLabel = (TextView) v.findViewById(R.id.tv_status_label);
            statusLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_v2_small_card_delete) {
                // Sends the adapter position at click time; NO_POSITION is possible while the row
                // is being removed, so subscribers should check it.
                RxBus.get().post("DOWNLOAD_ACTION_EMPTY", getAdapterPosition());
            } else if (id == R.id.layout_status) {
                RxBus.get().post("DOWNLOAD_ACTION_UPDATE_STATUS", getAdapterPosition());
            }

        }

    }

    /**
     * Returns the index of the first record whose contId equals the given id. It returns -1 for a
     * null or empty list, an empty or null id, or no match.
     */
    public int findPositionById(String contId) {
        if (getItems() == null || getItems().isEmpty() || TextUtils.isEmpty(contId)) {
            return -1;
        }
        for (int i = 0; i < getItems().size(); i++) {
            if (contId.equals(((DownloadVideo) getItems().get(i)).contId)) {
                return i;
            }
        }
        return -1;
    }


}
