/*
 * A NodeInfo that also carries a list of content items. invalidate makes sure the list is non-null
 * and invalidates each item, and operateData then calls operateData on each item, relying on that
 * list.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;

import java.util.ArrayList;
import java.util.List;

public class GuessNode extends NodeInfo {

	private List<ListContInfo> contList;

	@Override
	public void invalidate() {
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for(ListContInfo info :  contList){
			info.invalidate();
		}
	}
	
	@Override
	public void operateData() {
		for(ListContInfo info : contList){
			info.operateData();
		}
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}
}
