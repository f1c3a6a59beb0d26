/*
 * Response carrying a list of subscribed topic communities. invalidate runs the base checks, swaps
 * a missing list for an empty one and invalidates each entry, so getCommunityList returns a
 * non-null list afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题订阅列表协议
 */
public class CommunityListProtocol extends BaseProtocol {

	private List<CommunityInfo> communityList;

	@Override
	public void invalidate() {
		super.invalidate();

		if (communityList == null) {
			communityList = new ArrayList<CommunityInfo>();
		}

		for (CommunityInfo communityInfo : communityList) {
			communityInfo.invalidate();
		}
	}

	public List<CommunityInfo> getCommunityList() {
		return communityList;
	}

	public void setCommunityList(List<CommunityInfo> communityList) {
		this.communityList = communityList;
	}
}
