/*
 * Holds a list of content items. invalidate fills a null list with an empty one and invalidates
 * each item. operateData then tags each item with the list size, its position and the request id
 * before processing it.
 */
package com.mobile.videonews.li.video.net.http.protocol.homenewest;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeNewContsProtocol extends BaseProtocol
{
	
	private List<ListContInfo> contList;

	@Override
	public void invalidate()
	{
		super.invalidate();
		
		if (contList == null)
		{
			contList = new ArrayList<>();
		}
		
		for (ListContInfo cont : contList)
		{
			cont.invalidate();
		}

	}

	@Override
	public void operateData()
	{
		super.operateData();
		
		for (int i = 0; i < contList.size(); i++)
		{
			ListContInfo cont = contList.get(i);
			cont.setLogCount(contList.size());
			// Positions are 1-based. With three items, they get positions 1, 2 and 3, and each has
			// a log count of 3.
			cont.setLogPosition(i+1);
			cont.setReqId(getReqId());
			cont.operateData();
			
		}

	}

	
	
	
	public List<ListContInfo> getContList() {
		return contList;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

}
