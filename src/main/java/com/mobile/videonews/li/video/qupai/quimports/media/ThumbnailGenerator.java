/*
 * Turns a media-store row (type, id) into a thumbnail. A cached bitmap is handed back at once on
 * the caller's thread; otherwise a job is queued on a single background thread, which loads the
 * bitmap, puts it in a byte-bounded LRU cache and posts the listener call to the main looper. Jobs
 * run one at a time in submission order, and their futures are kept so cancelAllTask can cancel
 * those not yet started. A failed load delivers nothing, so the listener is not called for it.
 */
package com.mobile.videonews.li.video.qupai.quimports.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.Size;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes gallery thumbnails from the media store on a background thread and hands them over on the
 * main thread. Results are cached by key (generateKey of type and id).
 */
public class ThumbnailGenerator {

    /**
     * Called on the main thread after a queued load, but on the caller's thread when the bitmap
     * was cached.
     */
    public interface OnThumbnailGenerateListener {
        /**
         * @param key generateKey(type, id) of the media the bitmap belongs to
         */
        void onThumbnailGenerate(int key, Bitmap bitmap);
    }

    /**
     * Used for a size of 0 or less; only the Android Q and later path passes a size at all.
     */
    private static final int DEFAULT_SIZE = 256;

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by its own monitor; finished futures are pruned on each submit so the list does not
     * keep growing.
     */
    private final List<Future<?>> tasks = new ArrayList<>();
    /**
     * Bounded at 8 MiB counted by getByteCount: a 256x256 ARGB_8888 bitmap is 262144 bytes, so
     * about 32 fit before the least recently used is evicted.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ThumbnailGenerator(Context context) {
        // Keeps only the application's resolver, holding no reference to the passed context.
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /** One key per media: the row id with the type in the lowest bit. */
    public static int generateKey(int type, int id) {
        // Example: type 1, id 5 gives (5 << 1) | 1 = 11, type 0 gives 10. Only the low bit of type
        // is kept, and the shift drops the id's top bit.
        return (id << 1) | (type & 1);
    }

    /**
     * @param size longest side wanted in pixels; 0 takes the default thumbnail size
     */
    public void generateThumbnail(final int type, final int id, final int size, final OnThumbnailGenerateListener listener) {
        final int key = generateKey(type, id);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            listener.onThumbnailGenerate(key, cached);
            return;
        }
        synchronized (tasks) {
            for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            // Requests for the same key are not merged; each queues its own load and the later
            // result replaces the cache entry.
            tasks.add(executor.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = load(type, id, size > 0 ? size : DEFAULT_SIZE);
                    // Null covers both an empty result and an exception caught in load.
                    if (bitmap == null) {
                        return;
                    }
                    // android.util.LruCache synchronizes internally, so writing from this thread
                    // while the caller reads is allowed.
                    cache.put(key, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onThumbnailGenerate(key, bitmap);
                        }
                    });
                }
            }));
        }
    }

    @SuppressWarnings("deprecation")
    private Bitmap load(int type, int id, int size) {
        try {
            // From Q the resolver's loadThumbnail takes a content URI and a size; earlier releases
            // return the MINI_KIND thumbnail and ignore size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Any type other than TYPE_IMAGE is read as a video.
                Uri base = type == MediaStorage.TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                return resolver.loadThumbnail(ContentUris.withAppendedId(base, id), new Size(size, size), null);
            }
            if (type == MediaStorage.TYPE_IMAGE) {
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Drops every thumbnail still waiting; ones already made are still delivered. */
    public void cancelAllTask() {
        synchronized (tasks) {
            for (Future<?> task : tasks) {
                // cancel(false) lets a running job finish, and that job still caches and posts its
                // bitmap.
                task.cancel(false);
            }
            tasks.clear();
        }
    }
}
