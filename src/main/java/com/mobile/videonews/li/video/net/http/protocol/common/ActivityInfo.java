/*
 * Models an activity landing page: identity, run status, timing, reward, sharing, advertising and
 * statistics fields, plus an optional geographic fence object. invalidate replaces each null or
 * empty string with a default, "" for most and "0" for the two counters pv and videoNums, and
 * passes invalidation down to geo when it is present. operateData runs the parent's processing and
 * then geo's. geo is the only nested object, so it is the only child these passes cascade into.
 * Numeric-looking values such as reward ratio, award money and the times stay strings, and nothing
 * here parses them.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 活动落地页
 */
public class ActivityInfo extends BaseLogProtocol {

    /**
     * 活动id
     */
    private String activityId;
    /**
     * 活动名称
     */
    private String name;
    /**
     * 活动总结描述
     */
    private String summary;
    /**
     * 活动落地页链接
     */
    private String link;
    /**
     * 运行状态：1=进行中2=已关闭3=已结束
     */
    private String runStatus;
    /**
     * 是否发布视频
     */
    private String uploadDesc;
    /**
     * 活动奖励描述
     */
    private String rewardDesc;
    /**
     * 活动奖励分成比例
     */
    private String rewardRatio;
    /**
     * 活动的帖子id
     */
    private String postId;
    /**
     * 活动开始时间
     */
    private String beginTime;
    /**
     * 活动预告结束时间
     */
    private String endTime;
    /**
     * 活动结束时间
     */
    private String closeTime;
    /**
     * 运营配置的内容
     */
    private String postHtml;
    /**
     * 背景图片
     */
    private String backgroundImg;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享图片
     */
    private String sharePic;
    /**
     * 奖励规则描述（弹窗）
     */
    private String awardRuleDesc;
    /**
     * 广告链接
     */
    private String adUrl;
    /**
     * 广告图片
     */
    private String adImg;
    /**
     * 地理围栏对象
     */
    private GeoInfo geo;
    /**
     * 活动浏览量
     */
    private String pv;
    /**
     * 频道id
     */
    private String channelCode;

    /**
     * 活动总奖金
     */
    private String allAwardMoney;
    /**
     * 活动奖金分配策略
     */
    private String awardStrategy;
    /**
     * 活动视频总数
     */
    private String videoNums;

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        // The parent's pass runs first; each check below uses TextUtils.isEmpty, so null and ""
        // are handled alike and any non-empty value passes through unchanged.
        super.invalidate();
        if (TextUtils.isEmpty(activityId)) {
            this.activityId = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            this.summary = "";
        }
        if (TextUtils.isEmpty(link)) {
            this.link = "";
        }
        // runStatus stays a string; an absent status becomes "", which matches none of the
        // documented codes 1 in progress, 2 closed and 3 ended.
        if (TextUtils.isEmpty(runStatus)) {
            this.runStatus = "";
        }
        if (TextUtils.isEmpty(uploadDesc)) {
            this.uploadDesc = "";
        }
        if (TextUtils.isEmpty(rewardDesc)) {
            this.rewardDesc = "";
        }
        // The reward ratio is only defaulted, never parsed, so a value like "30%" or "0.3" is kept
        // exactly as delivered.
        if (TextUtils.isEmpty(rewardRatio)) {
            this.rewardRatio = "";
        }
        if (TextUtils.isEmpty(postId)) {
            this.postId = "";
        }
        // The three times are only defaulted, never parsed or compared, so an end time earlier
        // than the begin time is kept as delivered.
        if (TextUtils.isEmpty(beginTime)) {
            this.beginTime = "";
        }
        if (TextUtils.isEmpty(endTime)) {
            this.endTime = "";
        }
        if (TextUtils.isEmpty(closeTime)) {
            this.closeTime = "";
        }
        // postHtml is stored as delivered; "" is substituted only when it is missing.
        if (TextUtils.isEmpty(postHtml)) {
            this.postHtml = "";
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            this.backgroundImg = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            this.shareUrl = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            this.sharePic = "";
        }
        if (TextUtils.isEmpty(awardRuleDesc)) {
            this.awardRuleDesc = "";
        }
        if (TextUtils.isEmpty(adImg)) {
            this.adImg = "";
        }
        if (TextUtils.isEmpty(adUrl)) {
            this.adUrl = "";
        }
        // Unlike the string fields, geo is not created when absent; after this pass getGeo can
        // still return null, so callers must check it.
        if (geo != null) {
            this.geo.invalidate();
        }
        // The two count fields default to "0" rather than "", so they read as a zero count instead
        // of a blank: a missing pv becomes "0", while "1200" is kept.
        if (TextUtils.isEmpty(pv)) {
            this.pv = "0";
        }
        if (TextUtils.isEmpty(channelCode)) {
            this.channelCode = "";
        }
        // Award money and the award strategy default to "" rather than "0", so a missing total is
        // blank, not zero.
        if (TextUtils.isEmpty(allAwardMoney)) {
            this.allAwardMoney = "";
        }
        if (TextUtils.isEmpty(awardStrategy)) {
            this.awardStrategy = "";
        }
        // Same "0" default as pv: a missing video total becomes "0".
        if (TextUtils.isEmpty(videoNums)) {
            this.videoNums = "0";
        }
    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
        // Cascades processing to the fence after the parent's own step; the null check mirrors
        // invalidate, since geo is never created here.
        if (geo != null) {
            this.geo.operateData();
        }
    }

    /**
     * Like the other getters here, returns the raw parsed value until invalidate has run; after
     * it, string getters return non-null values unless a setter stores null.
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public String getUploadDesc() {
        return uploadDesc;
    }

    public void setUploadDesc(String uploadDesc) {
        this.uploadDesc = uploadDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public String getRewardRatio() {
        return rewardRatio;
    }

    public void setRewardRatio(String rewardRatio) {
        this.rewardRatio = rewardRatio;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getAwardRuleDesc() {
        return awardRuleDesc;
    }

    public void setAwardRuleDesc(String awardRuleDesc) {
        this.awardRuleDesc = awardRuleDesc;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    /**
     * May return null even after invalidate, because a missing fence is never replaced.
     */
    public GeoInfo getGeo() {
        return geo;
    }

    public void setGeo(GeoInfo geo) {
        this.geo = geo;
    }

    /**
     * Returns "0" rather than null or "" once invalidate has run on a missing value.
     */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getAllAwardMoney() {
        return allAwardMoney;
    }

    public void setAllAwardMoney(String allAwardMoney) {
        this.allAwardMoney = allAwardMoney;
    }

    public String getVideoNums() {
        return videoNums;
    }

    public void setVideoNums(String videoNums) {
        this.videoNums = videoNums;
    }

    public String getAwardStrategy() {
        return awardStrategy;
    }

    public void setAwardStrategy(String awardStrategy) {
        this.awardStrategy = awardStrategy;
    }
}
