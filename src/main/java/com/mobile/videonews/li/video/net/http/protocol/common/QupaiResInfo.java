/*
 * Holds six resource URL strings (face and caption stickers, background music, theme, gif sticker
 * and font) as a protocol object built on BaseLogProtocol, with plain getters and setters. After
 * the base class's invalidate runs, each field that is null or empty is set to "". Callers reading
 * the getters afterwards therefore get a non-null string.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * qupai
 *
 */
public class QupaiResInfo extends BaseLogProtocol {
	/**
	 * 露脸、遮脸贴图
	 */
	private String faceGifUrl;
	/**
	 * 文字效果贴图
	 */
	private String captionGifUrl;
	/**
	 * 背景音乐
	 */
	private String musicUrl;
	/**
	 * 主题样式
	 */
	private String mvUrl;
	/**
	 * gif贴图
	 */
	private String gifUrl;
	/**
	 * 字体样式
	 */
	private String fontUrl;

	/**
	 * Runs the base class's invalidate first, then sets "" on each field that TextUtils.isEmpty
	 * flags, which covers both null and zero-length values. The six checks are independent, since
	 * none reads another field, so their order does not matter.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(fontUrl)) {
			fontUrl = "";
		}
		if (TextUtils.isEmpty(gifUrl)) {
			gifUrl = "";
		}
		if (TextUtils.isEmpty(mvUrl)) {
			mvUrl = "";
		}
		if (TextUtils.isEmpty(musicUrl)) {
			musicUrl = "";
		}
		if (TextUtils.isEmpty(captionGifUrl)) {
			captionGifUrl = "";
		}
		if (TextUtils.isEmpty(faceGifUrl)) {
			faceGifUrl = "";
		}

	}

	/**
	 * Only delegates to the base class; no field here is processed further.
	 */
	@Override
	public void operateData() {
		super.operateData();
	}

	public String getFontUrl() {
		return fontUrl;
	}

	public void setFontUrl(String fontUrl) {
		this.fontUrl = fontUrl;
	}

	public String getGifUrl() {
		return gifUrl;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public String getMvUrl() {
		return mvUrl;
	}

	public void setMvUrl(String mvUrl) {
		this.mvUrl = mvUrl;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public String getCaptionGifUrl() {
		return captionGifUrl;
	}

	public void setCaptionGifUrl(String captionGifUrl) {
		this.captionGifUrl = captionGifUrl;
	}

	public String getFaceGifUrl() {
		return faceGifUrl;
	}

	public void setFaceGifUrl(String faceGifUrl) {
		this.faceGifUrl = faceGifUrl;
	}
	

}
