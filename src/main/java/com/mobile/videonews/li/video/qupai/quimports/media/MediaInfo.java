package com.mobile.videonews.li.video.qupai.quimports.media;

/**
 * One video (or image) of the device gallery, as MediaStorage reads it from the media store. The
 * selected list and the transcoder hold copies, so a crop can change filePath and duration of a
 * selected item without touching the gallery's own entry.
 */
public class MediaInfo {
    /** Media store row id; with type it keys the generated thumbnail. */
    public int id;
    /** MediaStorage.TYPE_VIDEO or MediaStorage.TYPE_IMAGE. */
    public int type;
    public String filePath;
    /** A ready thumbnail image file, or null when the thumbnail has to be generated. */
    public String thumbnailPath;
    public String mimeType;
    public String title;
    /** Milliseconds; 0 for images. */
    public int duration;
    /** Seconds since the epoch at which the file was added to the gallery. */
    public long addTime;
    /** True when the picture is as wide as it is high. */
    public boolean isSquare;
    /** "1" landscape, "0" portrait, as CommonUtils.getVideoOrientation gives it; empty until known. */
    public String initTranWid;
}
