/*
 * Wraps one entry of a mixed list: an otype string and three possible payloads, which are a
 * content item, a video and a news item. invalidate creates any missing payload and invalidates
 * all three, whatever otype says, so the getters return non-null objects afterwards. operateData
 * then forwards the processing pass to each payload.
 */
package com.mobile.videonews.li.video.net.http.protocol.imagetext;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

public class ArticleContInfo  extends BaseProtocol {
	private String otype;	//	类型
	private ListContInfo contInfo;	//	当类型为内容时，取此kv
	private PaikeVideoInfo videoInfo;		//	当类型为视频时，取此kv
	private ListNews newsInfo;		//	当类型为文章时，取此kv
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		if (TextUtils.isEmpty(otype)) {
			otype = "";
		}
		
		if (contInfo == null) {
			contInfo = new ListContInfo();
		}
		// Each payload is invalidated even when it was just created here, so its own fields are
		// normalized too.
		contInfo.invalidate();
		
		if (videoInfo == null) {
			videoInfo = new PaikeVideoInfo();
		}
		videoInfo.invalidate();
		
		if (newsInfo == null) {
			newsInfo = new ListNews();
		}
		newsInfo.invalidate();
	}
	
	@Override
	public void operateData() {
		super.operateData();
		
		// After invalidate these checks always pass; they matter only if operateData runs first or
		// a setter stored null.
		if (contInfo != null) {
			contInfo.operateData();
		}

		if (videoInfo != null) {
			videoInfo.operateData();
		}

		if (newsInfo != null) {
			newsInfo.operateData();
		}
		
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public ListContInfo getContInfo() {
		return contInfo;
	}

	public void setContInfo(ListContInfo contInfo) {
		this.contInfo = contInfo;
	}

	public PaikeVideoInfo getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(PaikeVideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public ListNews getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(ListNews newsInfo) {
		this.newsInfo = newsInfo;
	}
}
