/*
 * Models a shared video item: text fields, a list of related VideoInfo entries, a UserInfo, a
 * GeoInfo and a praise flag. invalidate must run before operateData, because it guarantees the
 * videos list is non-null. operateData then walks that list, stamping each VideoInfo with the list
 * size and its one-based position before that entry processes itself. Unlike the other strings,
 * isVideoPlus defaults to "0" rather than "". Missing userInfo and geo are replaced by fresh,
 * invalidated objects, so their getters return non-null afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分享
 */
public class UgcContentInfo extends BaseLogProtocol {
	/**
	 * 内容ID
	 */
	private String contId;
	/**
	 * 分享视频名称
	 */
	private String name;
	/**
	 * 分享视频简介
	 */
	private String summary;
	/**
	 * 分享视频发布时间
	 */
	private String pubTime;
	/**
	 * 分享视频尺寸比
	 */
	private String aspectRatio;// 16:9/9:16
	/**
	 * 文章地址
	 */
	private String postHtml;
	/**
	 * 点赞次数
	 */
	private String praiseTimes;
	/**
	 * 视频封面图
	 */
	private String pic;
	/**
	 * 文章ID
	 */
	private String postId;
	/**
	 * 分享图片
	 */
	private String sharePic;
	/**
	 * 分享URL
	 */
	private String shareUrl;
	/**
	 * 是否收藏
	 */
	private String isFavorited;
	/**
	 * 是否下载
	 */
	private String isDownload;
	/**
	 * 广告监控地址
	 */
	private String adMonitorUrl;
	/**
	 * 是否为VideoPlus，默认"0"
	 */
	private String isVideoPlus;
    
	/**
	 * 评论次数
	 */
	private String commentTimes;
	
	/**
	 * Filled with a new, invalidated GeoInfo by invalidate when the response has none.
	 */
	private GeoInfo geo;

	/**
	 * 相关视频列表
	 */
	private List<VideoInfo> videos;
	/**
	 * 播放时长
	 */
	private String duration;
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;
	/**
	 * 是否已点赞
	 */
	private boolean isPraise;

	/**
	 * Strings become "" when null or empty. isPraise is a primitive boolean, so it needs no
	 * default and reads false unless set.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(contId)) {
			contId = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(pubTime)) {
			pubTime = "";
		}
		if (TextUtils.isEmpty(aspectRatio)) {
			aspectRatio = "";
		}
		if (TextUtils.isEmpty(postHtml)) {
			postHtml = "";
		}
		if (TextUtils.isEmpty(praiseTimes)) {
			praiseTimes = "";
		}
		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(postId)) {
			postId = "";
		}
		if (TextUtils.isEmpty(sharePic)) {
			sharePic = "";
		}
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = "";
		}
		// An absent list becomes empty, so both this loop and the one in operateData can run. Each
		// VideoInfo already in the list is then normalized.
		if (videos == null) {
			videos = new ArrayList<VideoInfo>();
		}
		for (VideoInfo v : videos) {
			v.invalidate();
		}
		if (TextUtils.isEmpty(duration)) {
			duration = "";
		}
		if (TextUtils.isEmpty(isDownload)) {
			isDownload = "";
		}
		if (TextUtils.isEmpty(adMonitorUrl)) {
			adMonitorUrl = "";
		}
		// This is the one non-empty string default: a missing flag reads as "0", so a comparison
		// with "0" treats a missing flag the same as an explicit "0".
		if(TextUtils.isEmpty(isVideoPlus)){
			isVideoPlus = "0";
		}
		// A new UserInfo is invalidated at once so its own fields are normalized too. A userInfo
		// that is already present is not invalidated by this method.
		if(userInfo == null){
			userInfo = new UserInfo();
			userInfo.invalidate();
		}
		if(geo == null){
			geo = new GeoInfo();
			geo.invalidate();
		}
		if (TextUtils.isEmpty(commentTimes)) {
			commentTimes = "";
		}
		if (TextUtils.isEmpty(isFavorited)) {
			isFavorited = "";
		}

	}

	@Override
	public void operateData() {
		super.operateData();
		// Each VideoInfo gets the same count and its one-based index; with three videos they get
		// (count 3, position 1), (3, 2) and (3, 3). Both values are set before rv.operateData(),
		// so that call already sees them. The loop calls videos.size() directly and so relies on
		// invalidate having replaced a null list.
		for (int i = 0; i < videos.size(); i++) {
			VideoInfo rv = videos.get(i);
			rv.setLogCount(videos.size());
			rv.setLogPosition(i + 1);
			rv.operateData();
		}

	}
	
	
	
	public String getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(String commentTimes) {
		this.commentTimes = commentTimes;
	}
	
	

	public String getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(String isFavorited) {
		this.isFavorited = isFavorited;
	}

	public String getIsVideoPlus() {
		return isVideoPlus;
	}

	public void setIsVideoPlus(String isVideoPlus) {
		this.isVideoPlus = isVideoPlus;
	}

	public GeoInfo getGeo() {
		return geo;
	}

	public void setGeo(GeoInfo geo) {
		this.geo = geo;
	}

	public String getAdMonitorUrl() {
		return adMonitorUrl;
	}

	public void setAdMonitorUrl(String adMonitorUrl) {
		this.adMonitorUrl = adMonitorUrl;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * Accepts null; invalidate fills it with a new UserInfo only if it runs again.
	 */
	public void setUserInfo(UserInfo u){
		this.userInfo = u;
	}


	public String getIsDownload() {
		return isDownload;
	}
	

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}


	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getContId() {
		return contId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}


	public void setPostHtml(String postHtml) {
		this.postHtml = postHtml;
	}

	public String getPostHtml() {
		return postHtml;
	}

	/**
	 * The accessors here are isPraise and setPraise, while the other flags in this class
	 * (isFavorited, isDownload, isVideoPlus) are strings.
	 */
	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraiseTimes(String praiseTimes) {
		this.praiseTimes = praiseTimes;
	}

	public String getPraiseTimes() {
		return praiseTimes;
	}

	public void setPic(String pic) {
		this.pic = pic;

	}

	public String getPic() {
		return pic;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostId() {
		return postId;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * If operateData will run without another invalidate, pass a non-null list here, since that
	 * loop calls videos.size().
	 */
	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

}
