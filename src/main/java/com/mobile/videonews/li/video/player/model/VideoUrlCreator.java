package com.mobile.videonews.li.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VideoUrl from a parcel written by VideoUrl.writeToParcel.
 */
public class VideoUrlCreator implements Parcelable.Creator<VideoUrl> {

	@Override
	public VideoUrl createFromParcel(Parcel source) {
		return new VideoUrl(source);
	}

	@Override
	public VideoUrl[] newArray(int size) {
		return new VideoUrl[size];
	}
}
