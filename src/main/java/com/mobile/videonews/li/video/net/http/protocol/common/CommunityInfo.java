/*
 * Holds one community's profile: id, name, description, logo and background images, HTML for the
 * newest and hottest post lists, and two flags for open posting and whether the user follows it.
 * invalidate turns each of the nine string fields into "" when null or empty, after the parent's
 * pass; operateData adds nothing to the parent's. No field is a nested object, so neither pass
 * cascades further.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 社区信息
 */
public class CommunityInfo extends BaseLogProtocol {

    /**
     * 社区id
     */
    private String communityId;
    /**
     * 名称
     */
    private String name;
    /**
     * 描述
     */
    private String desc;
    /**
     * 是否开放投稿区，1为开放
     */
    private String isOpenPost;
    /**
     * logo 图片
     */
    private String logoImg;
    /**
     * 背景 图片
     */
    private String backgroundImg;
    /**
     * 社区最新帖子列表html
     */
    private String newPostHtml;
    /**
     * 社区最热帖子列表html
     */
    private String hotPostHtml;
    /**
     * 用户是否关注该社区，1为已关注
     */
    private String isFollow;

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        // TextUtils.isEmpty treats null and "" alike, so only those two cases are replaced; a flag
        // value of "0" is kept as is.
        super.invalidate();
        if (TextUtils.isEmpty(communityId)) {
            this.communityId = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        if (TextUtils.isEmpty(desc)) {
            this.desc = "";
        }
        // isOpenPost and isFollow mark the true case with "1"; a missing flag becomes "", which
        // differs from "1" and so does not mean open or followed.
        if (TextUtils.isEmpty(isOpenPost)) {
            this.isOpenPost = "";
        }
        if (TextUtils.isEmpty(logoImg)) {
            this.logoImg = "";
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            this.backgroundImg = "";
        }
        // The two HTML strings are stored unchanged when present; only absence is replaced by "".
        if (TextUtils.isEmpty(newPostHtml)) {
            this.newPostHtml = "";
        }
        if (TextUtils.isEmpty(hotPostHtml)) {
            this.hotPostHtml = "";
        }
        if (TextUtils.isEmpty(isFollow)) {
            this.isFollow = "";
        }

    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getNewPostHtml() {
        return newPostHtml;
    }

    public void setNewPostHtml(String newPostHtml) {
        this.newPostHtml = newPostHtml;
    }

    public String getHotPostHtml() {
        return hotPostHtml;
    }

    public void setHotPostHtml(String hotPostHtml) {
        this.hotPostHtml = hotPostHtml;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getIsOpenPost() {
        return isOpenPost;
    }

    public void setIsOpenPost(String isOpenPost) {
        this.isOpenPost = isOpenPost;
    }

    /**
     * After invalidate, returns "" rather than null when the server omitted the flag.
     */
    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
