/*
 * Holds a count as a string; invalidate defaults a null or empty count to "0", so getCount yields
 * "0" rather than null when the response had none.
 */
package com.mobile.videonews.li.video.net.http.protocol.homenewest;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class HomeNewestCountsProtocol extends BaseProtocol
{
	private String count;

	@Override
	public void invalidate()
	{
		super.invalidate();

		if (TextUtils.isEmpty(count))
		{
			count = "0";
		}
	}

	@Override
	public void operateData()
	{
		super.operateData();

	}

	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}
}
