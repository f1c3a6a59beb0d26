/*
 * Reply record with the comment's text fields and counts, the commenter, the replied-to text and
 * the parent post. invalidate fills null or empty text fields with "" and the two count fields
 * with "0". It invalidates userInfo and postInfo only when they are present and never creates
 * them. operateData likewise passes through only to those two objects that are non-null, so both
 * methods tolerate a reply with no user or post.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

/**
 * 跟帖对象
 */
public class ReplyInfo implements ValidatableData {

	private String commentId;//：评论ID
	private String type;//：评论类型
	private String content;//：评论内容
	private String pubTime;//：评论时间
	private String topTimes;//顶的次数
	private String stepTimes;//踩的次数
	/**
	 * reqId is not normalised by invalidate and may stay null.
	 */
	private String reqId;

	private UserInfo userInfo;//：评论人信息
	private String replyedContent;//：被评论内容
	/**
	 * The flags are untouched by invalidate and default to false.
	 */
	private boolean isFavor;//是否顶，true：顶过
	private boolean isHate;//是否踩，true：踩过
	private PostInfo postInfo;//post文章对象

	@Override
	public void invalidate() {

		if (TextUtils.isEmpty(commentId)) {
			commentId = "";
		}

		if (TextUtils.isEmpty(type)) {
			type = "";
		}

		if (TextUtils.isEmpty(content)) {
			content = "";
		}

		if (TextUtils.isEmpty(pubTime)) {
			pubTime = "";
		}

		if (TextUtils.isEmpty(replyedContent)){
			replyedContent = "";
		}

		// Nested objects are validated in place but not created, so userInfo or postInfo stays
		// null if none was parsed.
		if (null != userInfo){
			userInfo.invalidate();
		}

		if (null != postInfo){
			postInfo.invalidate();
		}

		// Counts default to "0" rather than "", so a missing value still reads as a number; e.g. a
		// null topTimes becomes "0".
		if (TextUtils.isEmpty(topTimes)){
			topTimes = "0";
		}

		if (TextUtils.isEmpty(stepTimes)){
			stepTimes = "0";
		}

	}

	@Override
	public void operateData() {

		if (null != userInfo){
			userInfo.operateData();
		}

		if (null != postInfo){
			postInfo.operateData();
		}

	}


	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getReplyedContent() {
		return replyedContent;
	}

	public void setReplyedContent(String replyedContent) {
		this.replyedContent = replyedContent;
	}

	public PostInfo getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(PostInfo postInfo) {
		this.postInfo = postInfo;
	}

	public boolean isFavor() {
		return isFavor;
	}

	public void setFavor(boolean favor) {
		isFavor = favor;
	}

	public boolean isHate() {
		return isHate;
	}

	public void setHate(boolean hate) {
		isHate = hate;
	}

	public String getTopTimes() {
		return topTimes;
	}

	public void setTopTimes(String topTimes) {
		this.topTimes = topTimes;
	}

	public String getStepTimes() {
		return stepTimes;
	}

	public void setStepTimes(String stepTimes) {
		this.stepTimes = stepTimes;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
}
