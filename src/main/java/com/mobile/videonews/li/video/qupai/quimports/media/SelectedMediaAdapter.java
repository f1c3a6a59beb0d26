/*
 * Holds the ordered list of chosen clips behind a RecyclerView strip and keeps the owner told of
 * the running total. Adding, deleting from a tile and cropping each notify the view and then call
 * durationChanged, which sums all clips and reports the total with a flag for exceeding
 * maxDuration. swap only reorders and reports nothing, since the sum stays the same. Tile clicks
 * read the holder's position at click time, so they follow moves and removals made after binding.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.qupai.quimports.ThumbnailLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The strip of chosen clips on the import screen, in the order they will be joined. After every
 * change it reports the total duration and whether it exceeds the limit given at construction.
 */
public class SelectedMediaAdapter extends RecyclerView.Adapter<SelectedMediaViewHolder> {

    /**
     * Thumbnail taps come with their current index; a delete hands over the clip after it has left
     * the list.
     */
    public interface OnItemViewCallback {
        void onItemPhotoClick(MediaInfo info, int index);

        void onItemDeleteClick(MediaInfo info);

        /**
         * reached is true only when the total is strictly above maxDuration; a total equal to it
         * gives false.
         */
        void onDurationChange(long duration, boolean reached);
    }

    private final ThumbnailLoader thumbnailLoader;
    private final long maxDuration;
    /**
     * List index equals adapter position, so each notify call uses the same index as the list
     * operation beside it.
     */
    private final List<MediaInfo> medias = new ArrayList<>();
    private OnItemViewCallback callback;

    /**
     * @param maxDuration longest total in milliseconds
     */
    public SelectedMediaAdapter(ThumbnailLoader thumbnailLoader, long maxDuration) {
        this.thumbnailLoader = thumbnailLoader;
        this.maxDuration = maxDuration;
    }

    public void setItemViewCallback(OnItemViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends, so the new tile sits at size - 1; the same clip added twice becomes two tiles.
     */
    public void addMedia(MediaInfo info) {
        medias.add(info);
        notifyItemInserted(medias.size() - 1);
        durationChanged();
    }

    public MediaInfo getMedia(int index) {
        return medias.get(index);
    }

    /**
     * A holder at position -1 (being removed or not yet laid out) turns the call into a no-op.
     */
    public void swap(SelectedMediaViewHolder from, SelectedMediaViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        if (fromPos < 0 || toPos < 0) {
            return;
        }
        Collections.swap(medias, fromPos, toPos);
        notifyItemMoved(fromPos, toPos);
    }

    /** A crop changed the length of one clip. */
    public void changeDurationPosition(int index, long duration) {
        // Out-of-range indexes are ignored with no callback.
        if (index < 0 || index >= medias.size()) {
            return;
        }
        // The long is narrowed to int by the cast before it is stored.
        medias.get(index).duration = (int) duration;
        notifyItemChanged(index);
        durationChanged();
    }

    /**
     * Recomputed from every clip rather than adjusted, so any mix of changes stays consistent.
     * Example: clips of 3000, 4000 and 5000 ms with maxDuration 10000 give 12000 and true;
     * deleting the 5000 ms clip then reports 7000 and false.
     */
    private void durationChanged() {
        long total = 0;
        for (MediaInfo info : medias) {
            total += info.duration;
        }
        if (callback != null) {
            callback.onDurationChange(total, total > maxDuration);
        }
    }

    @Override
    public SelectedMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedMediaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedMediaViewHolder holder, int position) {
        final MediaInfo info = medias.get(position);
        thumbnailLoader.loadThumbnail(info, holder.thumbImage);
        holder.durationText.setText(GalleryMediaChooser.formatDuration(info.duration));
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position can be stale after swaps or removals; -1 means the holder is
                // leaving and the tap is dropped.
                int index = holder.getAdapterPosition();
                if (index >= 0 && callback != null) {
                    callback.onItemPhotoClick(medias.get(index), index);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                // Remove, notify, tell the owner, then report the total, so the owner sees a list
                // that no longer holds the clip.
                MediaInfo removed = medias.remove(index);
                notifyItemRemoved(index);
                if (callback != null) {
                    callback.onItemDeleteClick(removed);
                }
                durationChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }
}
