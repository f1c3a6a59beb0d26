/*
 * Wraps one ListContInfo content item and forwards both passes to it after the base pass: first
 * invalidate, then operateData.
 */
package com.mobile.videonews.li.video.net.http.protocol.home;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

public class InterestNextContProtocol extends BaseProtocol
{
	private ListContInfo content;

	
	@Override
	public void invalidate()
	{
		super.invalidate();
		
		// content may stay null; nothing is created in its place, so callers of getContent must
		// handle null.
		if (content != null)
		{
			content.invalidate();
		}
	}

	@Override
	public void operateData()
	{
		super.operateData();
		
		if (content != null)
		{
			content.operateData();
		}
	}

	public ListContInfo getContent()
	{
		return content;
	}

	public void setContent(ListContInfo content)
	{
		this.content = content;
	}
}
