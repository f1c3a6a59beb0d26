/*
 * Carries the account-deletion result as two code and message pairs, one named asset and one named
 * safe. invalidate() turns each null or empty field into "", so callers can compare codes without
 * null checks.
 */
package com.mobile.videonews.li.video.net.http.protocol.destroy;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 账号注销
 */
public class DestroyInfo extends BaseProtocol {
	
	private String assetCode;
	private String assetMsg;
	private String safeCode;
	private String safeMsg;
	
	
    @Override
    public void invalidate() {
        super.invalidate();
        // Runs after the base invalidate(); TextUtils.isEmpty is true for null and for length 0,
        // so only those two cases change.
        if (TextUtils.isEmpty(assetCode)) {
        	assetCode = "";
        }
        if (TextUtils.isEmpty(assetMsg)) {
        	assetMsg = "";
        }
        if (TextUtils.isEmpty(safeCode)) {
        	safeCode = "";
        }
        if (TextUtils.isEmpty(safeMsg)) {
        	safeMsg = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }
    
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public void setAssetMsg(String assetMsg) {
		this.assetMsg = assetMsg;
	}
	public void setSafeCode(String safeCode) {
		this.safeCode = safeCode;
	}
	public void setSafeMsg(String safeMsg) {
		this.safeMsg = safeMsg;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public String getAssetMsg() {
		return assetMsg;
	}
	public String getSafeCode() {
		return safeCode;
	}
	public String getSafeMsg() {
		return safeMsg;
	}
	
	
}
