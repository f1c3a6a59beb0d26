/*
 * Describes an advertising slot: its location id, a show-type code, and ids for a floating ad and
 * a comment-area banner ad. invalidate turns each of these four strings into "" when null or
 * empty, after the parent's pass; operateData only delegates to the parent.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 广告位置
 */
public class AdLocInfo extends BaseLogProtocol  {
    /**
     * 广告位置id
     */
    private String lid;
    /**
     * 展示类型0随机  1push广告 2运营广告
     */
    private String showType;
    /**
     * 浮窗广告频道下的广告id
     */
    private String floatAdId;
    /**
     * 评论区banner广告id
     */
    private String commentBannerAdId;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getFloatAdId() {
        return floatAdId;
    }

    public void setFloatAdId(String floatAdId) {
        this.floatAdId = floatAdId;
    }

    public String getCommentBannerAdId() {
        return commentBannerAdId;
    }

    public void setCommentBannerAdId(String commentBannerAdId) {
        this.commentBannerAdId = commentBannerAdId;
    }

    /**
     * 检查数据合法性 数据合法性,在子类覆写时调用
     */
    @Override
    public void invalidate() {
        // showType is only defaulted: a missing value becomes "" instead of any documented code 0,
        // 1 or 2, so it is not read as the random mode 0.
        super.invalidate();
        if (TextUtils.isEmpty(lid)) {
            this.lid = "";
        }
        if (TextUtils.isEmpty(showType)) {
            this.showType = "";
        }
        if (TextUtils.isEmpty(floatAdId)) {
            this.floatAdId = "";
        }
        if(TextUtils.isEmpty(commentBannerAdId)){
            this.commentBannerAdId ="";
        }
    }

    /**
     * 数据加工处理, 在子类覆写时调用
     */
    @Override
    public void operateData() {
        super.operateData();
    }
}
