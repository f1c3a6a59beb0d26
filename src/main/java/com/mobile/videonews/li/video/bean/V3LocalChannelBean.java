/*
 * Describes one row of a local channel list. An int type, meant to be one of the constants 1 to 9,
 * goes with node, content, activity or paike video info, a show-top flag and a moreId. Only
 * getters and setters are present, and no code ties a type to the fields it needs.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

public class V3LocalChannelBean {
	private NodeInfo nodeInfo;
	private ListContInfo contentInfo;
	private ActivityInfo activityInfo;
	private PaikeVideoInfo pakeVideoInfo;
	private boolean isShowTop;
	private String moreId;
	/**
	 * A bean made with the no-argument constructor has type 0, which matches none of the constants
	 * 1 to 9 until setType is called.
	 */
	private int type;
	public static final int CLOUMN_HEAD = 1;
	public static final int COLUMN_CONTENT = 2;
	public static final int AD = 3;
	public static final int ACTIVE = 4;
	public static final int ACTIVE_CARD = 5;
	public static final int CONTENT_CARD = 6;
	public static final int VIDEO_CARD = 7;
	public static final int LINE_SRPRATE = 8;
	public static final int AD_PAIKE = 9;

	public V3LocalChannelBean() {
	}

	/**
	 * Sets only the type; every info field stays null, isShowTop false and moreId null until the
	 * setters are used.
	 */
	public V3LocalChannelBean(int type) {
		this.type = type;
	}

	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public void setNodeInfo(NodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
	}

	public ListContInfo getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(ListContInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public PaikeVideoInfo getPakeVideoInfo() {
		return pakeVideoInfo;
	}

	public void setPakeVideoInfo(PaikeVideoInfo pakeVideoInfo) {
		this.pakeVideoInfo = pakeVideoInfo;
	}

	public boolean isShowTop() {
		return isShowTop;
	}

	public void setShowTop(boolean showTop) {
		isShowTop = showTop;
	}

	public String getMoreId() {
		return moreId;
	}

	public void setMoreId(String moreId) {
		this.moreId = moreId;
	}
}
