/*
 * Holds a tag's id and name on top of BaseLogProtocol. invalidate turns a null or empty id or name
 * into an empty string, so the getters return non-null strings until a setter stores null again.
 */
package com.mobile.videonews.li.video.net.http.protocol.home;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class TagsInfo extends BaseLogProtocol
{
	private String tagId;
	private String name;

	@Override
	public void invalidate()
	{
		super.invalidate();

		if (TextUtils.isEmpty(tagId))
		{
			tagId = "";
		}
		
		if (TextUtils.isEmpty(name))
		{
			name = "";
		}
	}

	@Override
	public void operateData()
	{
		super.operateData();
	}

	public void setTagId(String tagId)
	{
		this.tagId = tagId;
	}

	public String getTagId()
	{
		return tagId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
