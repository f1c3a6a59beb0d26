/*
 * Mutable holder for one upload's OSS path, local path, file id, percent and bucket.
 */
package com.mobile.videonews.li.video.net.upload2;

public class UploadRecord {

	public String ossPath;

	public String nativePath;

	public String fileId;

	public int progress;

	public String bucket;
}
