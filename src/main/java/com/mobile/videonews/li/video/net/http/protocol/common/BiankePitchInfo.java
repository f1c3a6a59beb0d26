/*
 * Represents a video task along with the video a user submitted for it: identifiers, review
 * status, submitter, text, source, expected price range, shooting requirements, deadline and
 * several flag codes. invalidate replaces each null or empty string with "" and guarantees a
 * non-null, normalised pubCont by creating an empty ListContInfo when it is absent. operateData
 * then lets the parent and the submitted video process their data. Prices, dates and flag codes
 * remain strings and are not parsed here.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 看见视频
 */
public class BiankePitchInfo extends BaseLogProtocol {

    /**
     * 唯一id（来自长视频数据）
     */
    private String id;
    /**
     * 有效数据类型
     */
    private String type;
    /**
     * 状态（最后一条投稿审核结果）
     */
    private String status;
    /**
     * 投稿人id
     */
    private String userId;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容描述
     */
    private String description;
    /**
     * 来源媒体名称
     */
    private String sourceName;
    /**
     * 来源url地址
     */
    private String sourceAddr;
    /**
     * 预期最小价格
     */
    private String minPrice;
    /**
     * 预期最大价格
     */
    private String maxPrice;
    /**
     * 拍摄要求
     */
    private String requirement;
    /**
     * 截止日期
     */
    private String lastTime;
    /**
     * Msg
     */
    private String msg;
    /**
     * 是否修改过 1是 0否
     */
    private String isUpdated;
    /**
     * 用户投稿视频后的视频id
     */
    private String hasVideo;
    /**
     * 任务生成方式1：默认为脚本，2:后台服务刷新  其它：后台手动发布
     */
    private String createType;

    /**
     * 用户发布的视频
     */
    private ListContInfo pubCont;

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        // After the parent's pass, each of the sixteen string fields below becomes "" when
        // TextUtils.isEmpty reports null or zero length; non-empty values, including whitespace,
        // are kept.
        super.invalidate();
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(description)) {
            description = "";
        }
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "";
        }
        if (TextUtils.isEmpty(sourceAddr)) {
            sourceAddr = "";
        }
        // minPrice and maxPrice are defaulted independently and not compared, so a pair such as
        // "500" and "100" is kept in that order, and a missing bound becomes "" rather than "0".
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = "";
        }
        if (TextUtils.isEmpty(maxPrice)) {
            maxPrice = "";
        }
        if (TextUtils.isEmpty(requirement)) {
            requirement = "";
        }
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // isUpdated uses 1 and 0 as codes, but a missing value becomes "" and so reads as neither.
        if (TextUtils.isEmpty(isUpdated)) {
            isUpdated = "";
        }
        // hasVideo holds the id of the submitted video rather than a flag, so "" here means no
        // video id was supplied.
        if (TextUtils.isEmpty(hasVideo)) {
            hasVideo = "";
        }
        // A missing creation mode becomes "", which is neither 1 nor 2.
        if (TextUtils.isEmpty(createType)) {
            createType = "";
        }
        // Unlike the strings, the nested video is instantiated when absent, and invalidate runs on
        // it in both cases, so after this pass getPubCont returns a normalised object rather than
        // null.
        if (pubCont == null) {
            pubCont = new ListContInfo();
        }
        pubCont.invalidate();
    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
        // The null check still matters if operateData runs without invalidate, or after
        // setPubCont(null).
        if (pubCont != null) {
            pubCont.operateData();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceAddr(String sourceAddr) {
        this.sourceAddr = sourceAddr;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public void setPubCont(ListContInfo pubCont) {
        this.pubCont = pubCont;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceAddr() {
        return sourceAddr;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public String getHasVideo() {
        return hasVideo;
    }


    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    /**
     * Non-null once invalidate has run, unless setPubCont later stores null.
     */
    public ListContInfo getPubCont() {
        return pubCont;
    }
}
