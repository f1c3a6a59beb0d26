/*
 * Serializable holder for one video's play details, returned by createPlayInfo and read in
 * startPlay, with an optional list of stream items and the one chosen.
 */
package com.li.libaseplayer.base;

import java.io.Serializable;
import java.util.List;

public class PlayDetailData implements Serializable {
	private String playId;
	
	private String coverUrl;
	private String videoUrl;
	private boolean paid;
	/**
	 * Starts as an empty string, while the other text fields start as null.
	 */
	private String title = "";
	private List<StreamItem> playList;
	private StreamItem currentItem;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<StreamItem> getPlayList() {
		return playList;
	}

	public void setPlayList(List<StreamItem> playList) {
		this.playList = playList;
	}

	public StreamItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(StreamItem currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * An out-of-range index leaves the current item unchanged; playList must be set before this is
	 * called.
	 */
	public void selectItem(int index) {
		if (index < 0 || index >= playList.size()) {
			return;
		}
		setCurrentItem(playList.get(index));
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPlayId() {
		return playId;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
