/*
 * Social-account link record holding ids, token values and time fields, all as plain Strings.
 * invalidate turns each null or empty field into "", so later reads never see null; operateData
 * has no work.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;

/**
 * 社会关联对象
 */
public class SocietyInfo implements ValidatableData {

	private String uid;         //用户id
	private String token;       //token
	/**
	 * Nothing here parses the expiry values; a missing one becomes "", which is not a number.
	 */
	private String expiresIn;   //过期时间
	private String updateTime;  //更新时间
	private String type;        //类型
	private String expiresTime; //超时时间
	private String tokenSecret; //tokenSecret

	@Override
	public void invalidate() {
		// Every field gets the same rule, so after invalidate an empty token and a missing token
		// look the same.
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

	@Override
	public void operateData() {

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
