/*
 * Base for the personal-page responses shown, adding a user and a level to the paging support of
 * BaseNextUrlProtocol; each subclass calls these passes through super before handling its own
 * lists.
 */
package com.mobile.videonews.li.video.net.http.protocol.personal;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;

public class PersonalProtocol extends BaseNextUrlProtocol{
	private UserInfo userInfo; 
	/**主播等级**/
	private String level ;

	@Override
	public void invalidate() {
		super.invalidate();
		// userInfo is left null when absent, so getUserInfo can still return null after
		// invalidate, while level becomes "".
		if (userInfo != null) {
			userInfo.invalidate();
		}
		if (TextUtils.isEmpty(level)) {
			level = "";
		}
	}
	@Override
	public void operateData() {
		super.operateData();
		if (userInfo != null) {
			userInfo.operateData();
		}
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel() {
		return level;
	}
}
