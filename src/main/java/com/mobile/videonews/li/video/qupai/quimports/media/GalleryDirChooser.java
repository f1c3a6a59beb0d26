/*
 * Each tap on the title builds a new modal list popup under the title bar, filled from
 * MediaStorage's current folder list. A pick sets MediaStorage's current folder, then the title
 * text, then tells the one listener, and closes the popup. Folder covers come either from a ready
 * thumbnail file through Glide or from ThumbnailGenerator. The generator's bitmap arrives later
 * and is applied only if the row still shows the same item.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.videonews.li.video.R;

import java.io.File;
import java.util.List;

/**
 * The folder picker of the import screen: a tap on the folder name in the title bar opens the list
 * of gallery folders (cover, name, count); picking one makes it MediaStorage's current folder and
 * tells the listener (the gallery grid).
 */
public class GalleryDirChooser {

    public interface OnDirSelectedListener {
        void onDirSelected(MediaDir dir);
    }

    private final Activity activity;
    private final View anchor;
    private final TextView titleText;
    private final ThumbnailGenerator thumbnailGenerator;
    private final MediaStorage storage;
    private OnDirSelectedListener listener;
    private ListPopupWindow popup;

    /**
     * When the title view is missing or is not a TextView, the whole title bar takes the tap, and
     * showDirName leaves the bar unchanged.
     */
    public GalleryDirChooser(Activity activity, View titleBar, ThumbnailGenerator thumbnailGenerator, MediaStorage storage) {
        this.activity = activity;
        this.anchor = titleBar;
        this.thumbnailGenerator = thumbnailGenerator;
        this.storage = storage;
        View title = titleBar.findViewById(R.id.tv_media_dir_title);
        this.titleText = title instanceof TextView ? (TextView) title : null;
        View clickView = titleText != null ? titleText : titleBar;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirList();
            }
        });
    }

    /**
     * Only one listener is kept; the gallery grid sets it in its constructor, so a later call here
     * replaces the grid's listener.
     */
    public void setOnDirSelectedListener(OnDirSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the folder now on screen in the title bar. */
    public void showDirName(MediaDir dir) {
        if (titleText != null && dir != null) {
            titleText.setText(dir.dirName);
        }
    }

    private void showDirList() {
        final List<MediaDir> dirs = storage.getDirs();
        // Before any scan is published the folder list is empty, so the tap does nothing instead
        // of showing an empty popup.
        if (dirs.isEmpty()) {
            return;
        }
        popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setAdapter(new DirAdapter(dirs));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dirs is the list taken when this popup opened; a scan published while the popup
                // is open replaces storage's list, but these positions still match this adapter.
                MediaDir dir = dirs.get(position);
                storage.setCurrentDir(dir);
                showDirName(dir);
                if (listener != null) {
                    listener.onDirSelected(dir);
                }
                // This is the field, which holds the popup built by the latest tap.
                popup.dismiss();
            }
        });
        popup.show();
    }

    private class DirAdapter extends BaseAdapter {
        private final List<MediaDir> dirs;

        DirAdapter(List<MediaDir> dirs) {
            this.dirs = dirs;
        }

        @Override
        public int getCount() {
            return dirs.size();
        }

        @Override
        public Object getItem(int position) {
            return dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is a path hash, or ALL_DIR_ID for the "all media" row.
            return dirs.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.item_media_dir, parent, false);
            MediaDir dir = dirs.get(position);
            ((TextView) view.findViewById(R.id.tv_dir_name)).setText(dir.dirName);
            ((TextView) view.findViewById(R.id.tv_dir_count)).setText(String.valueOf(dir.fileCount));
            final ImageView cover = (ImageView) view.findViewById(R.id.iv_dir_cover);
            // A recycled row still holds the previous folder's cover and tag. Clearing both stops
            // a late thumbnail for that folder from landing here, and it leaves the cover blank
            // when this folder has none.
            cover.setImageDrawable(null);
            cover.setTag(null);
            final MediaInfo info = dir.cover;
            if (info != null) {
                if (info.thumbnailPath != null && new File(info.thumbnailPath).exists()) {
                    Glide.with(activity).load(new File(info.thumbnailPath)).into(cover);
                } else {
                    // The tag records which item this row is waiting for; the callback below
                    // compares its key with it.
                    cover.setTag(ThumbnailGenerator.generateKey(info.type, info.id));
                    thumbnailGenerator.generateThumbnail(info.type, info.id, 0,
                            new ThumbnailGenerator.OnThumbnailGenerateListener() {
                                @Override
                                public void onThumbnailGenerate(int key, android.graphics.Bitmap bitmap) {
                                    // Boxing the key lets equals compare it with the tag set
                                    // above; a mismatch means the row was reused for another
                                    // folder, and the bitmap is dropped.
                                    if (Integer.valueOf(key).equals(cover.getTag())) {
                                        cover.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
            }
            return view;
        }
    }
}
