/*
 * Static image helpers built on BitmapFactory and ContentResolver. Decoding reads bounds first,
 * then picks a power-of-two sample size so the decoded image stays at least the requested size;
 * saving and recompressing go through Bitmap.compress; Uri lookups try the file path, then the
 * media DATA column, then a copy in the cache directory.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片的解码、压缩、保存，以及 Uri 与文件路径的转换。
 */
public class BitmapUtils {

    /**
     * 只读图片尺寸 {width, height}。
     */
    private static int[] readSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a file BitmapFactory cannot read, both values are -1, which callers treat as no
        // image.
        return new int[]{options.outWidth, options.outHeight};
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return sample;
        }
        // Doubles while halving again keeps width at or above reqWidth and, if set, height at or
        // above reqHeight. E.g. 4000×3000 with reqWidth 1000: 2 gives 2000, 4 gives 1000, 8 would
        // give 500, so 4; adding reqHeight 800 stops at 2, since 4 would leave height 750. With
        // reqWidth 0 the loop never runs, so a height-only request returns 1.
        while ((reqWidth > 0 && width / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 解码图片，按 2 的幂缩小到不小于 reqWidth × reqHeight（reqHeight 为 0 时只看宽）。
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int[] size = readSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(size[0], size[1], reqWidth, reqHeight);
        // An unreadable file yields sample 1 from the -1 bounds, and decodeFile returns null.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth) {
        return decodeBitmap(path, reqWidth, 0);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth) {
        return decodeBitmap(path, reqWidth, 0);
    }

    /**
     * 图片等比缩放到 width 宽时的高度；读不到图片时为 0。
     */
    public static int getScaledHeight(String path, int width) {
        int[] size = readSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return 0;
        }
        // Widened to long so large sizes cannot overflow int before dividing; e.g. 4000×3000
        // scaled to 1080 wide gives 3000·1080/4000 = 810, truncated.
        return (int) ((long) size[1] * width / size[0]);
    }

    /**
     * 以 quality 重新编码（png 为 true 时用 PNG，否则 JPEG）后解码得到的新图片。
     */
    public static Bitmap compressQuality(Bitmap bitmap, int quality, boolean png) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The original bitmap is left as is; PNG ignores quality, so only JPEG output changes with
        // it.
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存到 path（目录不存在时创建），成功返回 true。
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, boolean png) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, FileOutputStream throws and the method returns false.
            parent.mkdirs();
        }
        // An existing file at path is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, boolean png) {
        return saveBitmap(bitmap, path, 100, png);
    }

    /**
     * Uri 对应的文件路径：file Uri 直接取路径；content Uri 先查媒体库的 DATA 列，
     * 查不到时把内容复制到缓存目录并返回副本路径。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // Providers without a DATA column, or that refuse the query, may throw; the catch falls
        // through to copying.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The copy's name is built from the Uri string, and an existing copy is overwritten.
        File copy = new File(context.getCacheDir(), "uri_" + EncodeUtils.md5(uri.toString()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Uri getUriForFile(Context context, File file) {
        // Gives a file-scheme Uri, which getPathFromUri maps straight back to the path.
        return Uri.fromFile(file);
    }
}
