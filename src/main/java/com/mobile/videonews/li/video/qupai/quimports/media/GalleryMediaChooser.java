/*
 * Fills a four-column grid with the items of one MediaStorage folder. changeMediaDir copies that
 * folder's list into the adapter, and the constructor hooks it to the folder picker, so a pick
 * there reloads the grid. Each cell shows a ready thumbnail file through Glide, or a gray square
 * until ThumbnailGenerator delivers a bitmap for that cell's key. A tap goes either to the click
 * listener or to MediaStorage.setSelected, which forwards it to the selected list.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.videonews.li.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The gallery grid of the import screen: shows the items of one folder, four to a row, with their
 * duration. A tap goes to the click listener when a source type is set (the caller then opens the
 * crop screen for that one file); otherwise the item is handed to MediaStorage as selected.
 */
public class GalleryMediaChooser {

    public interface OnMediaClickListener {
        void onMediaClick(MediaInfo info);
    }

    private final RecyclerView recyclerView;
    private final GalleryDirChooser dirChooser;
    private final MediaStorage storage;
    private final ThumbnailGenerator thumbnailGenerator;
    private final GalleryAdapter adapter = new GalleryAdapter();
    private OnMediaClickListener mediaClickListener;
    /**
     * Empty by default, so taps become selections in MediaStorage until the screen sets a source
     * type.
     */
    private String sourceType = "";

    public GalleryMediaChooser(RecyclerView recyclerView, GalleryDirChooser dirChooser, MediaStorage storage,
                               ThumbnailGenerator thumbnailGenerator) {
        this.recyclerView = recyclerView;
        this.dirChooser = dirChooser;
        this.storage = storage;
        this.thumbnailGenerator = thumbnailGenerator;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(adapter);
        dirChooser.setOnDirSelectedListener(new GalleryDirChooser.OnDirSelectedListener() {
            @Override
            public void onDirSelected(MediaDir dir) {
                changeMediaDir(dir);
            }
        });
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    public void changeMediaDir(MediaDir dir) {
        dirChooser.showDirName(dir);
        // The adapter gets its own copy of the folder's list, so the grid changes only when this
        // method runs again.
        adapter.items = new ArrayList<>(storage.getMedias(dir));
        adapter.notifyDataSetChanged();
        // Scrolls back to the top, since the old scroll position belonged to another folder.
        recyclerView.scrollToPosition(0);
    }

    private void onItemClick(MediaInfo info) {
        // A tap needs both a listener and a non-empty source type to reach the listener; if either
        // is missing, the tap becomes a selection.
        if (mediaClickListener != null && !TextUtils.isEmpty(sourceType)) {
            mediaClickListener.onMediaClick(info);
        } else {
            storage.setSelected(info);
        }
    }

    /**
     * Rounds to the nearest whole second, then shows minutes and two-digit seconds: 61500 ms gives
     * 62 s, shown as "1:02", and 59600 ms gives "1:00". Minutes are not capped, so 3725000 ms
     * gives "62:05".
     */
    static String formatDuration(long durationMs) {
        long seconds = Math.round(durationMs / 1000f);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {
        List<MediaInfo> items = new ArrayList<>();

        @Override
        public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(final GalleryHolder holder, int position) {
            final MediaInfo info = items.get(position);
            // Images get an empty label so that a recycled cell does not keep a video's duration.
            holder.durationText.setText(info.type == MediaStorage.TYPE_VIDEO ? formatDuration(info.duration) : "");
            // The tag is set before any loading so the generator callback below can tell whether
            // this holder still shows the same item when the bitmap arrives.
            holder.thumbImage.setTag(ThumbnailGenerator.generateKey(info.type, info.id));
            if (info.thumbnailPath != null && new File(info.thumbnailPath).exists()) {
                Glide.with(holder.thumbImage.getContext()).load(new File(info.thumbnailPath)).into(holder.thumbImage);
            } else {
                // The gray placeholder replaces the recycled cell's old picture while the
                // thumbnail is being generated.
                holder.thumbImage.setImageDrawable(new ColorDrawable(Color.GRAY));
                thumbnailGenerator.generateThumbnail(info.type, info.id, 0, new ThumbnailGenerator.OnThumbnailGenerateListener() {
                    @Override
                    public void onThumbnailGenerate(int key, Bitmap bitmap) {
                        if (Integer.valueOf(key).equals(holder.thumbImage.getTag())) {
                            holder.thumbImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            // The listener is set on every bind so that a recycled cell reports the item it shows
            // now, not the one it was created for.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class GalleryHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView durationText;

        GalleryHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_media_thumb);
            durationText = (TextView) itemView.findViewById(R.id.tv_media_duration);
        }
    }
}
