/*
 * Wraps a single PaikeMsg and forwards both passes to it. Unlike the list protocols, it leaves a
 * missing message as null, so getPaikeMsg can return null.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;

public class PaikeMsgProtocol extends BaseProtocol {

	private PaikeMsg paikeMsg;
	@Override
	public void invalidate() {
		super.invalidate();
		if (paikeMsg != null) {
			paikeMsg.invalidate();
		}
	}
	@Override
	public void operateData() {
		super.operateData();
		if (paikeMsg != null) {
			paikeMsg.operateData();
		}
	}
	public PaikeMsg getPaikeMsg() {
		return paikeMsg;
	}
	public void setPaikeMsg(PaikeMsg paikeMsg) {
		this.paikeMsg = paikeMsg;
	}
}
