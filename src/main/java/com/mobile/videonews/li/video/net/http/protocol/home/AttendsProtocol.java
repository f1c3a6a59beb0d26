/*
 * Holds a single attends string from a response; invalidate turns a null or empty value into an
 * empty string, and operateData adds nothing beyond the base pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.home;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class AttendsProtocol extends BaseProtocol {
	
	private String attends;
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(attends)) {
			attends = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();
	}

	public String getAttends() {
		return attends;
	}

	public void setAttends(String attends) {
		this.attends = attends;
	}
}
