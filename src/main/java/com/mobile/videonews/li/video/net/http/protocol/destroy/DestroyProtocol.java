/*
 * Wraps the account-deletion DestroyInfo; invalidate() creates it when absent and then invalidates
 * it, so getData() is non-null afterwards until setData(null) is called.
 */
package com.mobile.videonews.li.video.net.http.protocol.destroy;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 账号注销
 */
public class DestroyProtocol extends BaseProtocol {
	
	private DestroyInfo data;
	
    @Override
    public void invalidate() {
        super.invalidate();
        if (data == null) {
        	data = new DestroyInfo();
        }
        data.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }

	public DestroyInfo getData() {
		return data;
	}

	public void setData(DestroyInfo data) {
		this.data = data;
	}
	
}
