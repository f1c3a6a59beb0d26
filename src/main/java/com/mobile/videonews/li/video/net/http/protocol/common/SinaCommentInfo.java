/*
 * Carries five string ids and links for a comment record as a BaseLogProtocol object. invalidate
 * turns each null field into "" after the base class runs, and operateData only delegates to the
 * base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 微博评论
 */
public class SinaCommentInfo extends BaseLogProtocol {
	private String id;
	private String mid;
	private String uid;
	private String wblink;
	private String h5link;
	
	

	/**
	 * Once this returns, all five getters give non-null strings. A null passed to a setter
	 * afterwards stays null until invalidate runs again.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(id)) {
			id = "";
		}
		if (TextUtils.isEmpty(mid)) {
			mid = "";
		}
		if (TextUtils.isEmpty(uid)) {
			uid = "";
		}
		if (TextUtils.isEmpty(wblink)) {
			wblink = "";
		}
		if (TextUtils.isEmpty(h5link)) {
			h5link = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getWblink() {
		return wblink;
	}

	public void setWblink(String wblink) {
		this.wblink = wblink;
	}

	public String getH5link() {
		return h5link;
	}

	public void setH5link(String h5link) {
		this.h5link = h5link;
	}

}
