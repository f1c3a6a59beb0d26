/*
 * Adds two post lists, postList and topList, to PersonalProtocol. Each pass runs the parent's pass
 * first, then, for postList and then topList, replaces null with an empty list and forwards the
 * pass to every post. The repeated null checks in operateData mean it does not rely on invalidate
 * having run, and both getters return non-null after either pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.personal;

import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalPostsProtocol extends PersonalProtocol{
	
	List<PostInfo> postList;
	List<PostInfo> topList;
	
	
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (postList == null) {
			postList = new ArrayList<>();
		}
		for (PostInfo postInfo : postList) {
			postInfo.invalidate();
		}
		if (topList == null) {
			topList = new ArrayList<>();
		}
		for (PostInfo postInfo : topList) {
			postInfo.invalidate();
		}
	}
	
	
	@Override
	public void operateData() {
		super.operateData();
		if (postList == null) {
			postList = new ArrayList<>();
		}
		for (PostInfo postInfo : postList) {
			postInfo.operateData();
		}
		if (topList == null) {
			topList = new ArrayList<>();
		}
		for (PostInfo postInfo : topList) {
			postInfo.operateData();
		}
	}



	public List<PostInfo> getPostList() {
		return postList;
	}

	public void setPostList(List<PostInfo> postList) {
		this.postList = postList;
	}

	public List<PostInfo> getTopList() {
		return topList;
	}

	public void setTopList(List<PostInfo> topList) {
		this.topList = topList;
	}
	
	

}
