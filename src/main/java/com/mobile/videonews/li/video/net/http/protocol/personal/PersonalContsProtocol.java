/*
 * Adds a regular content list and a hot list to the user and level data of PersonalProtocol. Each
 * pass runs the parent's pass first, then handles contList before hotList: it replaces a null list
 * with an empty one and forwards the pass to every item. Because operateData repeats the null
 * checks, it works whether or not invalidate ran first, and both getters return non-null after
 * either pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.personal;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalContsProtocol extends PersonalProtocol {

	List<ListContInfo> hotList;
	List<ListContInfo> contList;
	@Override
	public void invalidate() {
		super.invalidate();
		
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contInfo : contList) {
			contInfo.invalidate();
		}
		
		if (hotList == null) {
			hotList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : hotList) {
			listContInfo.invalidate();
		}
	}



	@Override
	public void operateData() {
		super.operateData();
		
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo contInfo : contList) {
			contInfo.operateData();
		}
		
		if (hotList == null) {
			hotList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : hotList) {
			listContInfo.operateData();
		}
	}


	public List<ListContInfo> getHotList() {
		return hotList;
	}

	public void setHotList(List<ListContInfo> hotList) {
		this.hotList = hotList;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}



	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}
	
}
