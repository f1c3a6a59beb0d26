/*
 * Holds a paged video response made of a message, a video list, a content list, a config object
 * and two strings. invalidate leaves every field non-null: it creates an empty PaikeMsg and
 * PaikeNormalConfigInfo when either is absent and invalidates both. operateData then processes
 * only the two lists, so the message and config get no second pass here. operateData iterates the
 * lists without null checks, so it relies on invalidate having run first.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class PaikeVideoListProtocol extends BaseNextUrlProtocol {

	private PaikeMsg paikeMsg;
	private List<PaikeVideoInfo> videoList;
	/**置顶投过稿 **/
	private List<ListContInfo> contList;
	private PaikeNormalConfigInfo configInfo;
	private String localUgcUploadDesc;
	/** 是否是PGC **/
	private String isPgc;


	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(localUgcUploadDesc)) {
			localUgcUploadDesc = "";
		}
		if (TextUtils.isEmpty(isPgc)) {
			isPgc = "";
		}
		if (videoList == null) {
			videoList = new ArrayList<PaikeVideoInfo>();
		}
		// Null entries are skipped here and again in operateData, so the video list may hold
		// nulls; contList entries get no such check.
		for (PaikeVideoInfo tmp : videoList) {
			if (tmp != null) {
				tmp.invalidate();
			}
		}

		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo tmp : contList) {
			tmp.invalidate();
		}


		// The message is invalidated even when it was just created, so an empty one goes through
		// the same normalisation as one that was received.
		if (paikeMsg == null) {
			paikeMsg = new PaikeMsg();
		}
		paikeMsg.invalidate();

		if (configInfo == null){
			configInfo = new PaikeNormalConfigInfo();
		}
		configInfo.invalidate(); 
	}

	@Override
	public void operateData() {
		super.operateData();
		for (PaikeVideoInfo paikeVideoInfo : videoList) {
			if (paikeVideoInfo != null) {
				paikeVideoInfo.operateData();
			}
		}
		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}
	}

	public List<PaikeVideoInfo> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<PaikeVideoInfo> videoList) {
		this.videoList = videoList;
	}

	public PaikeMsg getPaikeMsg() {
		return paikeMsg;
	}

	public void setPaikeMsg(PaikeMsg paikeMsg) {
		this.paikeMsg = paikeMsg;
	}

	public void setLocalUgcUploadDesc(String localUgcUploadDesc) {
		this.localUgcUploadDesc = localUgcUploadDesc;
	}

	public String getLocalUgcUploadDesc() {
		return localUgcUploadDesc;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public String getIsPgc() {
		return isPgc;
	}


	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setIsPgc(String isPgc) {
		this.isPgc = isPgc;
	}

	public PaikeNormalConfigInfo getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(PaikeNormalConfigInfo configInfo) {
		this.configInfo = configInfo;
	}
}
