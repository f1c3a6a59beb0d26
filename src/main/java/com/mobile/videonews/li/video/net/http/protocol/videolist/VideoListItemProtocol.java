/*
 * Response model for one page of the video list, carrying the content items and a lastLikeIds
 * string, with next-page handling inherited from BaseNextUrlProtocol. Its invalidate runs the
 * parent pass first, then fills in missing fields.
 */
package com.mobile.videonews.li.video.net.http.protocol.videolist;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class VideoListItemProtocol extends BaseNextUrlProtocol {

	/** 视频列表数据 */
	private List<VideoListListContInfo> contList;

	private String lastLikeIds;

	public String getLastLikeIds() {
		return lastLikeIds;
	}

	public void setLastLikeIds(String lastLikeIds) {
		this.lastLikeIds = lastLikeIds;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// A missing lastLikeIds becomes an empty string rather than staying null.
		if (TextUtils.isEmpty(lastLikeIds))
			lastLikeIds = "";
		// An empty list replaces null so callers can iterate the items without a null check when
		// the response had none.
		if (null == contList) {
			contList = new ArrayList<VideoListListContInfo>();
		}
	}

	public void setContList(List<VideoListListContInfo> contList) {
		this.contList = contList;
	}

	public List<VideoListListContInfo> getContList() {
		return contList;
	}

}
