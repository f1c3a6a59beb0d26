/*
 * Holds a single token string; invalidate turns a null or empty token into "", and operateData
 * adds nothing beyond the base pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.im;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class TokenProtocol  extends BaseProtocol{
	
	private String token;
	
	@Override
	public void invalidate() {
		super.invalidate();
		if(TextUtils.isEmpty(token)){
			token = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
