/*
 * Base response that carries a next-page URL; invalidate runs the parent checks, then turns a null
 * or empty nextUrl into "" so readers need no null check.
 */
package com.mobile.videonews.li.video.net.http.protocol.base;

import android.text.TextUtils;

/**
 * 需要有下一页地址的基类
 */
public class BaseNextUrlProtocol extends BaseProtocol {

	private String nextUrl;//下一页地址

	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(nextUrl)) {
			nextUrl = "";
		}
	}

	@Override
	public void operateData() {
	}
	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
}
