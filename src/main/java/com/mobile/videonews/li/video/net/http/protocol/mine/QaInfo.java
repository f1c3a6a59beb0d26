/*
 * Question-and-answer entry with a title, id and URL. invalidate turns each of the three into ""
 * when null or empty, so none of the getters returns null afterwards; operateData does nothing.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;

/**
 * 问答对象
 */
public class QaInfo implements ValidatableData {

	private String title;// 标题
	private String qaId;//ID
	private String url;//地址

	@Override
	public void invalidate() {

		if (TextUtils.isEmpty(title)) {
			title = "";
		}

		if (TextUtils.isEmpty(qaId)) {
			qaId = "";
		}

		if (TextUtils.isEmpty(url)) {
			url = "";
		}

	}

	@Override
	public void operateData() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQaId() {
		return qaId;
	}

	public void setQaId(String qaId) {
		this.qaId = qaId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
