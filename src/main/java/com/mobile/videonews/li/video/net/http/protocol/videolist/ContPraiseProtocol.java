/*
 * Holds the praise count from the video list praise request; invalidate turns a missing or empty
 * count into "0", so readers after invalidate never see null or an empty string.
 */
package com.mobile.videonews.li.video.net.http.protocol.videolist;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 视频列表点赞接口协议
 */
public class ContPraiseProtocol extends BaseProtocol {

	/**点赞数*/
	private String praiseTimes;

	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(praiseTimes))
			praiseTimes="0";
	}

	public String getPraiseTimes() {
		return praiseTimes;
	}

	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}

}
