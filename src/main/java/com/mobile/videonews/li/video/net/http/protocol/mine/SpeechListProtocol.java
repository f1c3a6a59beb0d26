/*
 * Response for the user's own speech list, built on the SDK next-page base class. invalidate runs
 * the base checks, replaces a missing list with an empty one and validates each SpeakInfo, which
 * also makes sure every entry has an ObjectInfo.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我说列表页面协议
 */
public class SpeechListProtocol extends BaseNextUrlProtocol {

	private List<SpeakInfo> speakList;//我说内容展示

	@Override
	public void invalidate() {
		super.invalidate();

		if (speakList == null) {
			speakList = new ArrayList<SpeakInfo>();
		}
		for (SpeakInfo speakInfo : speakList) {
			speakInfo.invalidate();
		}


	}

	public List<SpeakInfo> getSpeakList() {
		return speakList;
	}

	public void setSpeakList(List<SpeakInfo> speakList) {
		this.speakList = speakList;
	}
}
