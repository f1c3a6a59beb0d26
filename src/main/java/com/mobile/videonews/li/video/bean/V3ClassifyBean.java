/*
 * Holds one row of a classify list: its content info, a head type, a tag-open flag, an arrow
 * value, a hot tag list and two logging ints. The class keeps only getters and setters. Nothing
 * checks that headType is one of the HeadType constants (0 to 4) or that arrow is LEFT or RIGHT.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;

import java.util.List;

public class V3ClassifyBean {
	private ListContInfo info;
	private boolean isTagOpen;
	private int arrow;
	/**
	 * Left unset, it is 0, which equals HeadTypeHot.
	 */
	private int headType;
	public static final int HeadTypeHot = 0;
	public static final int HeadTypeNew = 1;
	public static final int HeadTypeNewTag = 2;
	public static final int HeadTypeHotContent = 3;
	public static final int HeadTypeNewContent = 4;
	private List<TagInfo> hotTagList;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private int logPosition;
	private int logCount;

	public int getHeadType() {
		return headType;
	}

	public void setHeadType(int headType) {
		this.headType = headType;
	}

	public ListContInfo getInfo() {
		return info;
	}

	public void setInfo(ListContInfo info) {
		this.info = info;
	}

	public boolean isTagOpen() {
		return isTagOpen;
	}

	public void setTagOpen(boolean tagOpen) {
		isTagOpen = tagOpen;
	}

	public List<TagInfo> getHotTagList() {
		return hotTagList;
	}

	public void setHotTagList(List<TagInfo> hotTagList) {
		// The list is stored as given, not copied, so the caller and this bean share it.
		this.hotTagList = hotTagList;
	}


	public int getArrow() {
		return arrow;
	}

	public void setArrow(int arrow) {
		this.arrow = arrow;
	}

	public int getLogPosition() {
		return logPosition;
	}

    public void setLogPosition(int logPosition) {
        this.logPosition = logPosition;
    }

	public int getLogCount() {
		return logCount;
	}

	public void setLogCount(int logCount) {
		this.logCount = logCount;
	}
}
