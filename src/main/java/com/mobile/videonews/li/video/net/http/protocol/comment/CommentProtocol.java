/*
 * Wraps a single comment returned by the server. Its invalidate and operateData each run the
 * parent's pass first and then forward to the held CommentInfo; a null comment is skipped.
 */
package com.mobile.videonews.li.video.net.http.protocol.comment;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

/**
 * 评论协议
 */
public class CommentProtocol extends BaseProtocol{

	/**
	 * 评论内容
	 */
	private CommentInfo commentInfo;

	public CommentProtocol() {
		super();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if(commentInfo != null){
			commentInfo.invalidate();
		}
	}

	@Override
	public void operateData(){
		super.operateData();
		if(commentInfo != null){
			commentInfo.operateData();
		}
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(CommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}
	
}
