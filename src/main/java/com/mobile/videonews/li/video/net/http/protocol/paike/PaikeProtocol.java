/*
 * Wraps one PaikeVideoInfo and forwards invalidate and operateData to it when present. A missing
 * video stays null, so callers of getPaikeVideo must handle null.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

public class PaikeProtocol extends BaseProtocol {

	private PaikeVideoInfo paikeVideo;

	@Override
	public void invalidate() {
		super.invalidate();
		if (paikeVideo != null) {
			paikeVideo.invalidate();
		}
	}
	@Override
	public void operateData() {
		super.operateData();
		if (paikeVideo != null) {
			paikeVideo.operateData();
		}
	}
	
	
	public PaikeVideoInfo getPaikeVideo() {
		return paikeVideo;
	}

	public void setPaikeVideo(PaikeVideoInfo paikeVideo) {
		this.paikeVideo = paikeVideo;
	}
	
}
