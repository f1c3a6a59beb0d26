/*
 * Adds a list of PersonalHomeDataInfo entries to PersonalProtocol. Both passes run the parent's
 * pass first, turn a null list into an empty one and forward the pass to each entry, so
 * getDataList returns non-null after either pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.personal;

import com.mobile.videonews.li.video.net.http.protocol.common.PersonalHomeDataInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeProtocol extends PersonalProtocol{

	private List<PersonalHomeDataInfo> dataList;
	

	@Override
	public void invalidate() {
		super.invalidate();
		
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		for (PersonalHomeDataInfo dataInfo : dataList) {
			dataInfo.invalidate();
		}
	}
	

	@Override
	public void operateData() {
		super.operateData();
		if (dataList == null) {
			dataList = new ArrayList<>();
		}
		for (PersonalHomeDataInfo dataInfo : dataList) {
			dataInfo.operateData();
		}
	}


	public List<PersonalHomeDataInfo> getDataList() {
		return dataList;
	}



	public void setDataList(List<PersonalHomeDataInfo> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
