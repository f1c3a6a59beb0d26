/*
 * Looks up the thumbnail, duration text and delete views of one item_media_selected tile once, so
 * SelectedMediaAdapter binds them without repeated findViewById calls.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;

/**
 * One tile of the selected strip: thumbnail, duration and a delete button.
 */
public class SelectedMediaViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbImage;
    public final TextView durationText;
    public final View deleteView;

    public SelectedMediaViewHolder(View itemView) {
        super(itemView);
        // A view of another type under these ids throws ClassCastException here.
        thumbImage = (ImageView) itemView.findViewById(R.id.iv_selected_thumb);
        durationText = (TextView) itemView.findViewById(R.id.tv_selected_duration);
        deleteView = itemView.findViewById(R.id.iv_selected_delete);
    }
}
