/*
 * Serves as the base for a cached ad. init stores the key, location info, context and requested
 * size and resets status to DEFAULT; a subclass later moves status to READY or ERROR, and isReady
 * reports READY. Clicks go through onADClick to the listener set by setmADActionInterface, if any.
 * The media and release hooks do nothing and getBanner returns null here, for subclasses to
 * override.
 */
package com.mobile.videonews.li.video.bean;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

public class ADCacheBaseBean {

	// 广告状态
	public static final int ERROR = 2;
	public static final int READY = 1;
	public static final int DEFAULT = 0;
	protected int status = DEFAULT;

	protected AdLocInfo adLocInfo;

	protected String adKey;
	protected String pvId;
	protected int cWidth, cHeight;
	protected AdCardHolder.AdActionListener mADActionInterface;
	protected boolean isAlReladAD;

	protected Context mContext;

	protected void init(String adKey, AdLocInfo adLocInfo, Context context, int width, int height) {
		this.adLocInfo = adLocInfo;
		this.adKey = adKey;
		this.mContext = context;
		this.cWidth = width;
		this.cHeight = height;
		status = 0;
	}

	/**
	 * Reads the location's lid, so adLocInfo must have been set by init first or this throws
	 * NullPointerException.
	 */
	public String getcId() {
		return adLocInfo.getLid();
	}


	public boolean isReady() {
		return status == READY;
	}

	public void resetReady() {
		status = 0;
	}


	public String getAdKey() {
		return adKey;
	}

	public void setAdKey(String adKey) {
		this.adKey = adKey;
	}

	public String getPvId() {
		return pvId;
	}

	public void setPvId(String pvId) {
		this.pvId = pvId;
	}

	public int getcWidth() {
		return cWidth;
	}

	public int getcHeight() {
		return cHeight;
	}

	public void setmADActionInterface(AdCardHolder.AdActionListener mADActionInterface) {
		this.mADActionInterface = mADActionInterface;
	}


	/**
	 * ad 被点击的业务处理
	 *
	 * @param url
	 */
	protected void onADClick(String url) {
		if (null != mADActionInterface) {
			mADActionInterface.onAdAction(url);
		}
	}

	public void closeAudio() {
	}

	public void restartMediaAD() {
	}

	public void releaseMediaAD() {
	}

	public View getBanner() {
		return null;
	}

	public void resetVideoLoop() {
	}

	public void release() {
	}


}
