/*
 * Adds an album list to the user and level data of PersonalProtocol. Both passes run the parent's
 * pass first, then replace a null list with an empty one and forward the pass to each album, so
 * operateData does not depend on invalidate running first.
 */
package com.mobile.videonews.li.video.net.http.protocol.personal;

import com.mobile.videonews.li.video.net.http.protocol.common.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumsProtocol extends PersonalProtocol {
	
	List<AlbumInfo> albumList;
	
	
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (albumList == null) {
			albumList = new ArrayList<>();
		}
		for (AlbumInfo albumInfo : albumList) {
			albumInfo.invalidate();
		}
	}
	@Override
	public void operateData() {
		super.operateData();
		if (albumList == null) {
			albumList = new ArrayList<>();
		}
		for (AlbumInfo albumInfo : albumList) {
			albumInfo.operateData();
		}
	}



	public List<AlbumInfo> getAlbumList() {
		return albumList;
	}



	public void setAlbumList(List<AlbumInfo> albumList) {
		this.albumList = albumList;
	}
	
	
}
