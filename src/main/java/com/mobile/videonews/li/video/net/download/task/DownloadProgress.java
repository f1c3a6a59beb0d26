/*
 * Plain mutable holder pairing a file name with a progress value and a size.
 */
package com.mobile.videonews.li.video.net.download.task;

public class DownloadProgress {
    public String fileName;
    public int progress;
    public long size;
}
