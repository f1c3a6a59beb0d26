/*
 * Extends a list content item with author users, post HTML, post id, comment count, award text and
 * a praise flag. invalidate turns missing values into defaults and passes the call on to each
 * author. operateData then passes the call on to each author as well, and relies on invalidate
 * having made authors non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PaikeListContInfo extends ListContInfo {

	private List<UserInfo> authors;

	private String postHtml;
	private String postId;// 拍客id
	private String commentTimes;// 评论次数
	private String award;
	
	private boolean isPraise;

	public String getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	@Override
	public void invalidate() {
		if (authors == null) {
			authors = new ArrayList<UserInfo>();
		}
		for (UserInfo info : authors) {
			info.invalidate();
		}
		// TextUtils.isEmpty is true for both null and "", so either becomes "0" and gives a
		// countable default, while a value such as "12" is kept.
		if(TextUtils.isEmpty(commentTimes)){
			commentTimes = "0";
		}
		// The remaining strings default to "" so callers can use them without null checks.
		if (TextUtils.isEmpty(postHtml)) {
			postHtml = "";
		}
		if (TextUtils.isEmpty(postId)) {
			postId = "";
		}
		if(TextUtils.isEmpty(award)){
			award = "";
		}
	}

	@Override
	public void operateData() {
		for (UserInfo info : authors) {
			info.operateData();
		}
	}

	public List<UserInfo> getAuthors() {
		return authors;
	}

	public void setAuthors(List<UserInfo> authors) {
		this.authors = authors;
	}

	public String getPostHtml() {
		return postHtml;
	}

	public void setPostHtml(String postHtml) {
		this.postHtml = postHtml;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}
	
}
