/*
 * Holds one news detail. invalidate creates an empty NewsDetailInfo when none was sent and
 * normalizes it, so getNewsInfo returns non-null afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.imagetext;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.NewsDetailInfo;

/** 资讯详情 */
public class NewsDetailProtocol  extends BaseProtocol {

	private NewsDetailInfo newsInfo;

	@Override
	public void invalidate() {
		super.invalidate();
		
		if (newsInfo == null) {
			newsInfo = new NewsDetailInfo();
		}
		newsInfo.invalidate();
	}

	@Override
	public void operateData() {
		// Only the base pass runs; newsInfo's own operateData is not called from here.
		super.operateData();
	}

	public NewsDetailInfo getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(NewsDetailInfo newsInfo) {
		this.newsInfo = newsInfo;
	}
}
