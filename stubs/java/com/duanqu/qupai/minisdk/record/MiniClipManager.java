// Stand-in for the Qupai mini recorder SDK's part list (com.duanqu.qupai.minisdk.record), which no
// registry serves: the parts of one recording session (a file path and a length each), kept in a
// folder of the app's cache. The stand-in has no MP4 muxer, so joining the parts fails (-1).
package com.duanqu.qupai.minisdk.record;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiniClipManager {

    public static class Clip {
        private final String path;
        private long duration;

        Clip(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private final File dir;
    private final List<Clip> clips = new ArrayList<>();
    private String format = "mp4";
    private String thumbnailPath;
    private int width;
    private int height;
    private int counter;

    public MiniClipManager(Context context) {
        dir = new File(context.getCacheDir(), "qupai_clips");
    }

    /** 0 when the part folder exists or was made, -1 otherwise. */
    public int checkPath() {
        return dir.isDirectory() || dir.mkdirs() ? 0 : -1;
    }

    /** A new part file, not yet in the list. */
    public Clip getClip() {
        return new Clip(new File(dir, "clip_" + (counter++) + "." + format).getPath());
    }

    public void pushClip(Clip clip) {
        clips.add(clip);
    }

    /** Sets the length of the last part when it closes. */
    public void stopCurClip(long duration) {
        if (!clips.isEmpty()) {
            clips.get(clips.size() - 1).duration = duration;
        }
    }

    /** Removes part number {@code part} (1 = first); -1 when there is no such part. */
    public int deletePart(int part) {
        if (part < 1 || part > clips.size()) {
            return -1;
        }
        new File(clips.remove(part - 1).path).delete();
        return 0;
    }

    public int getClipCount() {
        return clips.size();
    }

    /** Sum of the parts' lengths (ms). */
    public long getCountTime() {
        long total = 0;
        for (Clip clip : clips) {
            total += clip.duration;
        }
        return total;
    }

    public void clipClear() {
        for (Clip clip : clips) {
            new File(clip.path).delete();
        }
        clips.clear();
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /** Where the session's cover picture goes. */
    public void setThumbnailPath(String path) {
        thumbnailPath = path;
    }

    /** The size of the joined video. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Joins the parts into {@code output}: not possible without a muxer, so -1. */
    public int joinMp4(String output) {
        return -1;
    }
}
