/*
 * Holds one ad slot's location info with a key string and an optional click URL; the constructor
 * sets only the location and key, so adClickUrl stays null until setAdClickUrl is called.
 */
package com.mobile.videonews.li.video.bean;

import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

public class ADBean {

	private String hardAdKey;
 
	private String adClickUrl;
	
	private AdLocInfo adLocInfo;

	public ADBean(AdLocInfo adLocInfo,String hardAdKey) {
		super();
		this.adLocInfo = adLocInfo;
		this.hardAdKey = hardAdKey;
	}

	public String getHardAdKey() {
		return hardAdKey;
	}

	public void setHardAdKey(String hardAdKey) {
		this.hardAdKey = hardAdKey;
	}

	public String getAdClickUrl() {
		return adClickUrl;
	}

	public void setAdClickUrl(String adClickUrl) {
		this.adClickUrl = adClickUrl;
	}

	public AdLocInfo getAdLocInfo() {
		return adLocInfo;
	}

	public void setAdLocInfo(AdLocInfo adLocInfo) {
		this.adLocInfo = adLocInfo;
	}

}
