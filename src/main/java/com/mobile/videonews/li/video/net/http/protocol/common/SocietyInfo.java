/*
 * Stores a third-party account binding as seven strings: user id, token, token secret, two expiry
 * values, update time and login type. Every value stays text, and nothing here parses the expiry
 * or time fields into numbers or dates. invalidate replaces each null or empty field with "" after
 * the base class's pass, and operateData adds nothing of its own.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class SocietyInfo extends BaseLogProtocol {
	/**
	 * 第三方用户ID
	 */
	private String uid;
	/**
	 * 第三方token
	 */
	private String token;
	/**
	 * 第三方过期时间
	 */
	private String expiresIn;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 第三方登录方式
	 */
	private String type;
	/**
	 * token过期时间
	 */
	private String expiresTime;
	
	/**
	 * 令牌秘钥
	 */
	private String tokenSecret;

	/**
	 * After this call an absent expiry, token or type reads as "" rather than null. Code that
	 * looks for a missing value must therefore test for emptiness, not for null. All seven fields
	 * are covered, and each check stands alone.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(uid)) {
			uid = "";
		}
		if (TextUtils.isEmpty(token)) {
			token = "";
		}
		if (TextUtils.isEmpty(expiresIn)) {
			expiresIn = "";
		}
		if (TextUtils.isEmpty(updateTime)) {
			updateTime = "";
		}
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		if (TextUtils.isEmpty(expiresTime)) {
			expiresTime = "";
		}
		if (TextUtils.isEmpty(tokenSecret)) {
			tokenSecret = "";
		}
	}

	/**
	 * Only delegates to the base class; the strings are not parsed or checked here.
	 */
	@Override
	public void operateData() {
		super.operateData();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getType() {
		return type;
	}

	public String getExpiresTime() {
		return expiresTime;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

}
