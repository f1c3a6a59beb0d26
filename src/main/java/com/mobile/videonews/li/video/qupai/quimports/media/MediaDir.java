package com.mobile.videonews.li.video.qupai.quimports.media;

/**
 * One folder of the device gallery (or the "all media" entry, id ALL_DIR_ID), with the count and
 * the newest item that stands for it in the folder list.
 */
public class MediaDir {
    public static final int ALL_DIR_ID = -1;

    /** Media store bucket id, or ALL_DIR_ID. */
    public int id;
    public String dirName;
    /** Folder path on disk; empty for the "all media" entry. */
    public String videoDirPath;
    public int fileCount;
    /** The newest item of the folder, shown as its cover. */
    public MediaInfo cover;
}
