/*
 * Parcelable pair of a quality tag and a stream URL, plus a valid flag that starts true. The
 * Parcel constructor must read the fields in the order writeToParcel writes them: tag, url, then
 * valid as an int.
 */
package com.mobile.videonews.li.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频URL地址
 * 
 */
public class VideoUrl implements Parcelable {

	private String tag;
	private String url;
	private boolean valid = true;
	public static final Creator<VideoUrl> CREATOR = new VideoUrlCreator();

	public VideoUrl() {

	}

	public VideoUrl(Parcel in) {
		tag = in.readString();
		url = in.readString();
		// 1 is read as true and any other value as false, matching the 1 or 0 written by
		// writeToParcel.
		valid = in.readInt() == 1;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Two sources match only when both tag and URL are equal; a null argument gives false.
	 */
	public boolean isSameSource(VideoUrl videoInfo) {
		return videoInfo != null && getTag().equals(videoInfo.getTag())
				&& getUrl().equals(videoInfo.getUrl());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tag);
		dest.writeString(url);
		dest.writeInt(valid ? 1 : 0);
	}

}
