/*
 * Loads a thumbnail into an ImageView for a MediaInfo. An existing local thumbnail file is loaded
 * through Glide. Otherwise a gray placeholder is shown and ThumbnailGenerator produces frame 0
 * asynchronously. viewKeys records which item each view last asked for, so a late result for an
 * item the view no longer shows is dropped.
 */
package com.mobile.videonews.li.video.qupai.quimports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.videonews.li.video.qupai.quimports.media.MediaInfo;
import com.mobile.videonews.li.video.qupai.quimports.media.ThumbnailGenerator;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ThumbnailLoader {
    StringBuilder pathBuilder = new StringBuilder();

    public ThumbnailLoader(Context context) {
        frameLoader = new ThumbnailGenerator(context);
    }

    private ThumbnailGenerator frameLoader;

    /**
     * Maps each view to the key of the item it awaits a generated frame for. Weak keys let
     * discarded views be collected.
     */
    private final Map<ImageView, Integer> viewKeys = new WeakHashMap<>();

    public void loadThumbnail(final MediaInfo info, final ImageView view) {
        if (info.thumbnailPath != null && isLocalFile(info.thumbnailPath)) {
            pathBuilder.delete(0, pathBuilder.length());
            pathBuilder.append("file://").append(info.thumbnailPath);
            // Clears any pending key so an earlier generator request for this view can no longer
            // set its bitmap.
            viewKeys.remove(view);
            Glide.with(view.getContext()).load(pathBuilder.toString()).into(view);
        } else {
            view.setImageDrawable(new ColorDrawable(Color.GRAY));
            // The key stored here is the one the callback compares against before showing the
            // frame.
            viewKeys.put(view, ThumbnailGenerator.generateKey(info.type, info.id));
            frameLoader.generateThumbnail(info.type, info.id, 0, new ThumbnailGenerator.OnThumbnailGenerateListener() {
                @Override
                public void onThumbnailGenerate(int index, Bitmap bitmap) {
                    // The bitmap is applied only when the callback's key matches this item's type
                    // and id and the view still shows this item. The same callback also fills
                    // initTranWid, which MediaSelectAty uses as an orientation fallback.
                    if (index == ThumbnailGenerator.generateKey(info.type, info.id)) {
                        Integer current = viewKeys.get(view);
                        if (current != null && current == index) {
                            view.setImageBitmap(bitmap);
                        }
                        info.initTranWid = CommonUtils.getVideoOrientation(info.filePath);
                    }
                }
            });
        }
    }


    /**
     * 判断是否为本地视频
     */
    private boolean isLocalFile(String path) {

        Boolean flag = false;

        // A null path counts as not local. Otherwise the result is whether the file exists.
        if (path == null) {
            return flag;
        }

        final File file = new File(path);

        if (file.exists()) {
            flag = true;
        }

        return flag;
    }
}
