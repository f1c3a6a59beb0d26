package com.mobile.videonews.li.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps and rendered views as PNG files into the image folder (StoragePaths.getImageDir),
 * named "<name>.png"; a file of the same name is replaced.
 */
public class BitmapFileUtil {

    /** The saved file's path, or null when there is no bitmap or it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = new File(StoragePaths.getImageDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws the view at its laid-out size (a view never laid out is measured at its wrapped size
     * first) and saves it. dim, when it has room, receives the width and height.
     */
    public static String saveViewBitmap(View view, String name, int[] dim) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        if (dim != null && dim.length >= 2) {
            dim[0] = width;
            dim[1] = height;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = saveBitmap(bitmap, name);
        bitmap.recycle();
        return path;
    }
}
