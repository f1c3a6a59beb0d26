/*
 * Models one row of a user's home feed: two type codes (otype and ctype), a publish time and up to
 * seven optional nested objects (user, content, post, comment, video, activity and node). Both
 * lifecycle methods forward to whichever nested objects are present, in the same order, and skip
 * the null ones. Unlike UgcContentInfo, this class never creates default objects, so getters for
 * the nested objects can return null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class UserHomeInfo extends BaseLogProtocol {
	/**
	 * 主体标识
	 */
	private String otype;
	/**
	 * 动作标识
	 */
	private String ctype;

	private String pubTime;

	private UserInfo userInfo;

	private ListContInfo contInfo;

	private PostInfo postInfo;

	private CommentInfo commentInfo;

	private PaikeVideoInfo videoInfo;
	
	private ActivityInfo activityInfo;

	/**
	 * The node (column) a node row (otype "0") points to; null for other rows.
	 */
	private NodeInfo nodeInfo;


	/**
	 * Only the three strings get "" defaults. Each nested object is normalized by its own
	 * invalidate when present, so a row carrying just a comment leaves the other six references
	 * null.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(otype)) {
			otype = "";
		}
		if (TextUtils.isEmpty(ctype)) {
			ctype = "";
		}

		if (TextUtils.isEmpty(pubTime)) {
			pubTime = "";
		}

		if (activityInfo != null) {
			activityInfo.invalidate();
		}
		if (videoInfo != null) {
			videoInfo.invalidate();
		}
		if (commentInfo != null) {
			commentInfo.invalidate();
		}
		if (postInfo != null) {
			postInfo.invalidate();
		}

		if (contInfo != null) {
			contInfo.invalidate();
		}

		if (nodeInfo != null) {
			nodeInfo.invalidate();
		}

		if (userInfo != null) {
			userInfo.invalidate();
		}
	}

	/**
	 * Meant to run after invalidate; it gives each present nested object its own processing. The
	 * null checks are needed because this class never fills these fields with defaults.
	 */
	@Override
	public void operateData() {
		super.operateData();
		
		if (activityInfo != null) {
			activityInfo.operateData();
		}

		if (videoInfo != null) {
			videoInfo.operateData();
		}
		if (commentInfo != null) {
			commentInfo.operateData();
		}
		if (postInfo != null) {
			postInfo.operateData();
		}

		if (contInfo != null) {
			contInfo.operateData();
		}

		if (nodeInfo != null) {
			nodeInfo.operateData();
		}

		if (userInfo != null) {
			userInfo.operateData();
		}

	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public ListContInfo getContInfo() {
		return contInfo;
	}

	public void setContInfo(ListContInfo contInfo) {
		this.contInfo = contInfo;
	}

	public PostInfo getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(PostInfo postInfo) {
		this.postInfo = postInfo;
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(CommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}

	public PaikeVideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(PaikeVideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	/**
	 * Unlike the other nested objects, nodeInfo has no setter in this class.
	 */
	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

}
