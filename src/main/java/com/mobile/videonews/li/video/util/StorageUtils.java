package com.mobile.videonews.li.video.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;

/**
 * Free and total space of the volumes the downloads can go to, and folder sizes. A size pair is
 * {available bytes, total bytes}, or null when the volume cannot be read.
 */
public class StorageUtils {

    /** Offline downloads stop when less than this is left. */
    public static final long MIN_FREE_BYTES = 200L * 1024 * 1024;

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long[] sizeOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File dir = new File(path);
            while (dir != null && !dir.exists()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                return null;
            }
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            return null;
        }
    }

    /** The volume of the app's download folder (StoragePaths.getSdPath). */
    public static long[] getExternalStorageSize() {
        return sizeOf(StoragePaths.getSdPath());
    }

    /** The internal data volume. */
    public static long[] getRootStorageSize() {
        return sizeOf(Environment.getDataDirectory().getAbsolutePath());
    }

    /** The removable volume (the "sd card" storage choice), null without one. */
    public static long[] getAppStorageSize() {
        return sizeOf(StoragePaths.getExternalSubDir(MelsaNorApplication.getInstance(), Environment.DIRECTORY_MOVIES));
    }

    /** Whether the volume the videos go to (StoragePaths.getMoviesDir) still has MIN_FREE_BYTES. */
    public static boolean hasEnoughStorage() {
        long[] size = sizeOf(StoragePaths.getMoviesDir(MelsaNorApplication.getInstance()));
        return size != null && size[0] >= MIN_FREE_BYTES;
    }

    /** The bytes in a file, or in a folder and everything below it; 0 when it does not exist. */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return sizeOfFile(new File(path));
    }

    private static long sizeOfFile(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOfFile(child);
            }
        }
        return total;
    }
}
