/*
 * Column record parsed from the network, every field held as a String. invalidate replaces each
 * null or empty field with "", except reqId, which it leaves untouched; operateData has no work.
 * After invalidate, only reqId can still be null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;

/**
 * 栏目对象
 */
public class NodeInfo implements ValidatableData {

	private String nodeId;//栏目ID,栏目id
	private String name;// 栏目名字,栏目名称
	private String logoImg;//栏目logo地址
	private String backgroundImg;//栏目背景图,栏目背景图
	private String desc;//栏目描述,栏目描述
	private String isOrder;//该栏目是否能订阅
	private String communityId;//话题社区ID

	/**
	 * reqId is the one field invalidate skips, so it can still be null after validation.
	 */
	private String reqId;
	private String shareUrl;
	private String sharePic;

	@Override
	public void invalidate() {
		if (TextUtils.isEmpty(nodeId)) {
			nodeId = "";
		}

		if (TextUtils.isEmpty(name)) {
			name = "";
		}

		if (TextUtils.isEmpty(logoImg)) {
			logoImg = "";
		}

		if (TextUtils.isEmpty(backgroundImg)) {
			backgroundImg = "";
		}

		if (TextUtils.isEmpty(desc)) {
			desc = "";
		}
		// A missing isOrder becomes "" rather than a flag value, so a comparison against any
		// specific flag value will not match it.
		if (TextUtils.isEmpty(isOrder)) {
			isOrder = "";
		}
		if (TextUtils.isEmpty(communityId)) {
			communityId = "";
		}

		// The share fields follow the same rule, so an absent share URL or picture reads as ""
		// rather than null.
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = "";
		}

		if (TextUtils.isEmpty(sharePic)) {
			sharePic = "";
		}
	}

	@Override
	public void operateData() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
}
