/*
 * Holds one entry of a live or on-demand list: its content info, an int type set by callers and a
 * playback position. It has only plain getters and setters, and nothing checks the values.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * 直播  点播bean
 */

public class MainLivePageBean {

	private int playbackPos;	//回放进度
	private ListContInfo info;
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ListContInfo getInfo() {
		return info;
	}

	public void setInfo(ListContInfo info) {
		this.info = info;
	}

	public int getPlaybackPos() {
		return playbackPos;
	}

	public void setPlaybackPos(int playbackPos) {
		this.playbackPos = playbackPos;
	}
}
