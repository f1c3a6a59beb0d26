/*
 * Represents one entry in a feedback thread: id, message type, message text, publish time and a
 * list of ImageInfo attachments. invalidate sets the strings to "" and the list to an empty
 * ArrayList when absent. It then calls invalidate on each image, so one call on the entry covers
 * its attachments. operateData does not descend into the images.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见列表
 */
public class SuggestInfo extends BaseLogProtocol {
	
	/**
	 * 编号
	 */
	private String id;
	/**
	 * 消息类型
	 */
	private String msgType;
	/**
	 * 回复内容
	 */
	private String msg;
	/**
	 * 图片
	 */
	private List<ImageInfo> images;
	
	/**
	 * 回复时间
	 */
	private String pubTime;
	
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(id)) {
			id = "";
		}
		if (TextUtils.isEmpty(msgType)) {
			msgType = "";
		}
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		if (TextUtils.isEmpty(pubTime)) {
			pubTime = "";
		}
		// The loop below needs a non-null list, so a missing "images" value becomes an empty
		// ArrayList. With zero images the loop does nothing.
		if (images == null) {
			images = new ArrayList<ImageInfo>();
		}
		for (ImageInfo im : images) {
			im.invalidate();
		}
	}

	@Override
	public void operateData() {
		super.operateData();
	}

	public String getId() {
		return id;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getMsg() {
		return msg;
	}

	public List<ImageInfo> getImages() {
		return images;
	}
	
	public String getPubTime(){
		return pubTime;
	}


	public void setId(String id) {
		this.id = id;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setImages(List<ImageInfo> images) {
		this.images = images;
	}
	
	public void setPubTime(String pubTime){
		this.pubTime = pubTime;
	}
}
