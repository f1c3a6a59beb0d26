/*
 * startFetchMedias runs one worker thread that first publishes the cached list, if there is one,
 * and then the fresh media store scan, which it also writes back to the cache. publish hands each
 * list to the main thread. There, group rebuilds the item list, the per-folder lists and the
 * folder list, then calls the completion listener, so these fields are replaced only on the main
 * thread. fetchThread marks the one fetch whose results still count. The shown folder is kept by
 * id when a list is published again.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery behind the import screen: reads the videos (and/or images, see setDisplayType) from
 * the media store on a background thread, newest first, groups them by folder and keeps the
 * folder being shown. The last scan is kept as JSON in the cache dir, so a later screen shows the
 * gallery at once and the fresh scan then replaces it; the completion listener hears both.
 */
public class MediaStorage {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /** Display types: videos only, images only, or both. */
    public static final int DISPLAY_VIDEO = 0;
    public static final int DISPLAY_IMAGE = 1;
    public static final int DISPLAY_ALL = 2;

    private static final String CACHE_FILE = "gallery_media.json";

    public interface OnCompletion {
        void onCompletion();
    }

    public interface OnMediaSelectedListener {
        void onMediaSelected(MediaInfo info);
    }

    private final Context context;
    private final JSONSupportImpl jsonSupport;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int displayType = DISPLAY_VIDEO;
    private List<MediaInfo> medias = new ArrayList<>();
    private List<MediaDir> dirs = new ArrayList<>();
    private Map<Integer, List<MediaInfo>> mediasByDir = new LinkedHashMap<>();
    /**
     * The folder the grid shows; group keeps it by id across scans and falls back to the "all
     * media" entry.
     */
    private MediaDir currentDir;

    private OnCompletion completionListener;
    private OnMediaSelectedListener selectedListener;
    private volatile boolean cancelled;
    /**
     * The thread of the latest startFetchMedias call; a worker or a posted result from an older
     * call no longer matches and reports nothing.
     */
    private volatile Thread fetchThread;

    public MediaStorage(Context context, JSONSupportImpl jsonSupport) {
        this.context = context.getApplicationContext();
        this.jsonSupport = jsonSupport;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setOnCompletionListener(OnCompletion listener) {
        this.completionListener = listener;
    }

    public void setOnMediaSelectedListener(OnMediaSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Hands a gallery item to the selected list. */
    public void setSelected(MediaInfo info) {
        if (selectedListener != null) {
            selectedListener.onMediaSelected(info);
        }
    }

    public MediaDir getCurrentDir() {
        return currentDir;
    }

    public void setCurrentDir(MediaDir dir) {
        this.currentDir = dir;
    }

    public List<MediaDir> getDirs() {
        return dirs;
    }

    /** The items of one folder, newest first; the "all media" entry gives every item. */
    public List<MediaInfo> getMedias(MediaDir dir) {
        // A null folder counts as "all media". The stored lists are returned as they are, not
        // copied; group and release replace them with new lists rather than editing them.
        if (dir == null || dir.id == MediaDir.ALL_DIR_ID) {
            return medias;
        }
        List<MediaInfo> list = mediasByDir.get(dir.id);
        // A folder id missing from the last grouping, such as one from an older scan, gives a
        // fresh empty list.
        return list == null ? new ArrayList<MediaInfo>() : list;
    }

    public void startFetchMedias() {
        // The flag is reset here, so a fetch started after cancelTask or release runs normally.
        cancelled = false;
        fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<MediaInfo> cached = readCache();
                // A cache that is missing, unreadable or empty is not published, so the screen
                // waits for the scan instead of first showing an empty gallery.
                if (cached != null && !cached.isEmpty() && !cancelled && Thread.currentThread() == fetchThread) {
                    publish(cached);
                }
                List<MediaInfo> scanned = scan();
                // If a newer fetch started or a cancel came during the scan, neither the cache nor
                // the screen is touched.
                if (cancelled || Thread.currentThread() != fetchThread) {
                    return;
                }
                // The cache is written before publishing; an empty scan is written too, and the
                // next screen then finds nothing cached to show.
                writeCache(scanned);
                publish(scanned);
            }
        }, "gallery-scan");
        fetchThread.start();
    }

    /** Stops a scan still running; nothing more is reported from it. */
    public void cancelTask() {
        // Only the flag is set: the query loops stop at their next row and publish drops results,
        // but the thread is not interrupted.
        cancelled = true;
    }

    public void release() {
        cancelled = true;
        completionListener = null;
        selectedListener = null;
        medias = new ArrayList<>();
        dirs = new ArrayList<>();
        mediasByDir = new LinkedHashMap<>();
        currentDir = null;
    }

    private void publish(final List<MediaInfo> list) {
        // The owner is captured on the worker so the check on the main thread can tell whether a
        // newer fetch started between posting and running.
        final Thread owner = Thread.currentThread();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because cancelTask, release or a new fetch can
                // happen after the post.
                if (cancelled || owner != fetchThread) {
                    return;
                }
                group(list);
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    /** Builds the folder list: the "all media" entry first, then each folder in order of its newest item. */
    private void group(List<MediaInfo> list) {
        Map<Integer, List<MediaInfo>> byDir = new LinkedHashMap<>();
        Map<Integer, MediaDir> dirById = new LinkedHashMap<>();
        // The list is newest first, so the first item met for a folder is its newest and becomes
        // the cover. The LinkedHashMap keeps folders in the order of their newest items: items
        // from Camera, then Download, then Camera give Camera before Download.
        for (MediaInfo info : list) {
            File parent = new File(info.filePath).getParentFile();
            String path = parent == null ? "" : parent.getAbsolutePath();
            // The hash of the absolute path gives the same folder the same id on every scan, which
            // is what lets currentDir be kept below.
            int dirId = path.hashCode();
            List<MediaInfo> items = byDir.get(dirId);
            if (items == null) {
                items = new ArrayList<>();
                byDir.put(dirId, items);
                MediaDir dir = new MediaDir();
                dir.id = dirId;
                dir.videoDirPath = path;
                dir.dirName = parent == null ? path : parent.getName();
                dir.cover = info;
                dirById.put(dirId, dir);
            }
            items.add(info);
        }
        List<MediaDir> newDirs = new ArrayList<>();
        MediaDir all = new MediaDir();
        all.id = MediaDir.ALL_DIR_ID;
        all.dirName = context.getString(R.string.media_dir_all);
        all.videoDirPath = "";
        all.fileCount = list.size();
        all.cover = list.isEmpty() ? null : list.get(0);
        newDirs.add(all);
        for (MediaDir dir : dirById.values()) {
            dir.fileCount = byDir.get(dir.id).size();
            newDirs.add(dir);
        }
        // This is the id shown before this grouping; the loop below picks the new folder object
        // with that id, or leaves "all media" when the folder is gone.
        int keep = currentDir == null ? MediaDir.ALL_DIR_ID : currentDir.id;
        medias = list;
        mediasByDir = byDir;
        dirs = newDirs;
        currentDir = all;
        for (MediaDir dir : newDirs) {
            if (dir.id == keep) {
                currentDir = dir;
            }
        }
    }

    private List<MediaInfo> scan() {
        List<MediaInfo> list = new ArrayList<>();
        if (displayType == DISPLAY_VIDEO || displayType == DISPLAY_ALL) {
            queryVideos(list);
        }
        if (displayType == DISPLAY_IMAGE || displayType == DISPLAY_ALL) {
            queryImages(list);
        }
        // Each query is already newest first, but the two lists are only joined, so one sort
        // orders them together. The sort is stable, so for the same add time videos stay ahead of
        // images.
        Collections.sort(list, new Comparator<MediaInfo>() {
            @Override
            public int compare(MediaInfo a, MediaInfo b) {
                return Long.compare(b.addTime, a.addTime);
            }
        });
        return list;
    }

    @SuppressWarnings("deprecation")
    private void queryVideos(List<MediaInfo> out) {
        ContentResolver resolver = context.getContentResolver();
        // The cursor getters below read these columns by position, so their order must match the
        // array.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // A cancel stops the loop at the next row; startFetchMedias then discards the partial
            // list.
            while (cursor != null && cursor.moveToNext() && !cancelled) {
                MediaInfo info = new MediaInfo();
                info.type = TYPE_VIDEO;
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.title = cursor.getString(2);
                info.mimeType = cursor.getString(3);
                info.duration = cursor.getInt(4);
                info.addTime = cursor.getLong(5);
                int width = cursor.getInt(6);
                int height = cursor.getInt(7);
                info.isSquare = width > 0 && width == height;
                if (width > 0 && height > 0) {
                    // A square picture counts as landscape: 1920x1080 and 1080x1080 give "1" and
                    // 720x1280 gives "0"; with an unknown size the field stays null.
                    info.initTranWid = width >= height ? "1" : "0";
                }
                // Rows with an empty path, or whose file no longer exists on disk, are skipped.
                if (!TextUtils.isEmpty(info.filePath) && new File(info.filePath).exists()) {
                    out.add(info);
                }
            }
        } catch (RuntimeException e) {
            // no readable media store (e.g. no storage permission): an empty gallery
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void queryImages(List<MediaInfo> out) {
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext() && !cancelled) {
                MediaInfo info = new MediaInfo();
                info.type = TYPE_IMAGE;
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                // An image serves as its own thumbnail, so the grid loads the file through Glide
                // without using the generator; images keep a duration of 0 and get no orientation.
                info.thumbnailPath = info.filePath;
                info.title = cursor.getString(2);
                info.mimeType = cursor.getString(3);
                info.addTime = cursor.getLong(4);
                int width = cursor.getInt(5);
                int height = cursor.getInt(6);
                info.isSquare = width > 0 && width == height;
                if (!TextUtils.isEmpty(info.filePath) && new File(info.filePath).exists()) {
                    out.add(info);
                }
            }
        } catch (RuntimeException e) {
            // no readable media store: no images
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private File cacheFile() {
        // The display type prefixes the file name, for example "0_gallery_media.json" for videos,
        // so each display type has its own cache and a video screen never shows cached images.
        return new File(context.getCacheDir(), displayType + "_" + CACHE_FILE);
    }

    private List<MediaInfo> readCache() {
        File file = cacheFile();
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read into one buffer; read may return fewer bytes than asked, so
            // the loop runs until the buffer is full or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            List<MediaInfo> list = jsonSupport.readValue(new String(data, 0, read, StandardCharsets.UTF_8),
                    new TypeToken<List<MediaInfo>>() {
                    }.getType());
            if (list == null) {
                return null;
            }
            // files deleted since the last scan are left out
            List<MediaInfo> present = new ArrayList<>();
            for (MediaInfo info : list) {
                if (info != null && !TextUtils.isEmpty(info.filePath) && new File(info.filePath).exists()) {
                    present.add(info);
                }
            }
            return present;
        } catch (IOException | RuntimeException e) {
            // Any read or parse failure counts as no cache; the scan still runs and rewrites the
            // file.
            return null;
        }
    }

    private void writeCache(List<MediaInfo> list) {
        try (OutputStream out = new FileOutputStream(cacheFile())) {
            out.write(jsonSupport.writeValue(list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the cache only speeds up the next screen
        }
    }
}
