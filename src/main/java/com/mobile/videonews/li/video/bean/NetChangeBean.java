/*
 * Pairs a previous and a current network status code, both set at construction; the codes
 * themselves are defined by the callers.
 */
package com.mobile.videonews.li.video.bean;

import java.io.Serializable;

public class NetChangeBean implements Serializable{

	private int laseNetStatus;
	private int currentStatus;
	
	public NetChangeBean(int laseNet, int current) {
		laseNetStatus = laseNet;
		currentStatus = current;
	}

	public int getLaseNetStatus() {
		return laseNetStatus;
	}

	public void setLaseNetStatus(int laseNetStatus) {
		this.laseNetStatus = laseNetStatus;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}
}
