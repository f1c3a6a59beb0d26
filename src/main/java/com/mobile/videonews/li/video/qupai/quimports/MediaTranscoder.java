/*
 * Holds the ordered list of chosen clips, which the import screen edits through add, remove,
 * insert and swap. transcode copies that list and walks the copy on one worker thread. Each clip
 * must be an existing, readable file; the worker posts a progress step for each clip and then the
 * whole list, or it stops at the first bad clip with ERROR_UNREADABLE. The cancelled and running
 * flags are shared by the main thread and the worker, and release drops the callback so that any
 * later posts do nothing.
 */
package com.mobile.videonews.li.video.qupai.quimports;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.mobile.videonews.li.video.qupai.quimports.media.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prepares the clips chosen on the import screen, in their on-screen order, on a background
 * thread, reporting progress, the finished list, errors and cancellation on the main thread.
 * The short-video transcoding SDK is not part of this build, so each clip is only checked (it must
 * be a readable file) and handed on as it is, without re-encoding.
 */
public class MediaTranscoder {

    /** A clip could not be read. */
    public static final int ERROR_UNREADABLE = -20004001;

    /**
     * Every method of this callback runs on the main thread, posted through mainHandler.
     */
    public interface TransCallback {
        void onProgress(int progress);

        void onComplete(List<MediaInfo> list);

        void onError(Throwable e, int code);

        void onCancelComplete();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MediaInfo> medias = new ArrayList<>();
    private Context context;
    private TransCallback callback;
    /**
     * Set by cancel or release on the main thread and read by the worker before each clip, so it
     * is volatile.
     */
    private volatile boolean cancelled;
    /**
     * True from the start of transcode until the worker ends, by whichever path; cancel reads it
     * to decide whether a worker will report the cancel itself.
     */
    private volatile boolean running;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.cancelled = false;
    }

    public void setTransCallback(TransCallback callback) {
        this.callback = callback;
    }

    public void addMedia(MediaInfo info) {
        medias.add(info);
    }

    /** @return the index the clip had, or -1 when it was not in the list */
    public int removeMedia(MediaInfo info) {
        // indexOf relies on equals, which MediaInfo does not override, so only the same object is
        // found, not a copy with equal fields.
        int index = medias.indexOf(info);
        if (index >= 0) {
            medias.remove(index);
        }
        return index;
    }

    public void insertMedia(int index, MediaInfo info) {
        // An index outside 0..size, such as -1 or size+1, appends the clip at the end instead of
        // throwing.
        if (index < 0 || index > medias.size()) {
            medias.add(info);
        } else {
            medias.add(index, info);
        }
    }

    public void swap(int from, int to) {
        if (from >= 0 && to >= 0 && from < medias.size() && to < medias.size()) {
            Collections.swap(medias, from, to);
        }
    }

    public int getMediaCount() {
        return medias.size();
    }

    public void transcode(final VideoDisplayMode mode) {
        // With this copy the screen can keep editing medias while the worker runs; the run and its
        // onComplete both use the snapshot.
        final List<MediaInfo> work = new ArrayList<>(medias);
        cancelled = false;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = work.size();
                // The loop runs one step past the last clip so that the cancel check also happens
                // after the last clip, and a late cancel still ends in onCancelComplete rather
                // than onComplete. With an empty list, only that check runs, and then an empty
                // list completes.
                for (int i = 0; i <= count; i++) {
                    if (cancelled) {
                        running = false;
                        postCancelComplete();
                        return;
                    }
                    if (i == count) {
                        break;
                    }
                    final MediaInfo info = work.get(i);
                    File file = info.filePath == null ? null : new File(info.filePath);
                    if (file == null || !file.isFile() || !file.canRead()) {
                        running = false;
                        final Throwable error = new FileNotFoundException(String.valueOf(info.filePath));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check sits inside the posted runnable because release
                                // may clear the callback before the main thread runs it.
                                if (callback != null) {
                                    callback.onError(error, ERROR_UNREADABLE);
                                }
                            }
                        });
                        return;
                    }
                    // Whole percent after clip i: three clips give 33, 66 and 100; count is at
                    // least 1 here because i < count.
                    final int progress = (i + 1) * 100 / count;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }
                    });
                }
                running = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(work);
                        }
                    }
                });
            }
        }, "media-transcode").start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void postCancelComplete() {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelComplete();
                }
            }
        });
    }

    /** Stops a run between clips; with no run under way the cancel is complete at once. */
    public void cancel() {
        cancelled = true;
        // A running worker posts onCancelComplete itself at its next check, so posting here as
        // well would report the cancel twice.
        if (!running) {
            postCancelComplete();
        }
    }

    public void release() {
        cancelled = true;
        callback = null;
        medias.clear();
    }
}
