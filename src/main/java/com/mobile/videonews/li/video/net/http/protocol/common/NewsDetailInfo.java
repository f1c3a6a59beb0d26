/*
 * Flat record of one news item: seventeen string fields with getters and setters and no nested
 * objects. It extends BaseProtocol rather than the BaseLogProtocol used by the other records here.
 * invalidate() runs the base class's version first, then maps every field that is null or empty to
 * "", so after it no getter returns null. operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class NewsDetailInfo extends BaseProtocol {
    private String newsId ;
    private String name ;
    private String pic ;
    private String link ;
    private String authorName ;
    private String cornerLabel ;
    private String cornerLabelDesc ;
    /**
     * Counts such as praiseTimes and pv are strings that default to "", not "0". Code that
     * converts them to numbers has to handle the empty case.
     */
    private String praiseTimes ;
    private String pv ;
    private String summary ;
    private String shareUrl ;
    private String sharePic ;
    private String adExpMonitorUrl ;
    /**
     * A plain string here, unlike the GeoInfo object that ContentInfo keeps under the same name.
     */
    private String geo ;
    private String cardType ;
    private String postId;
    private String postHtml;

    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(newsId)) {
            this.newsId = "";
        }
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        }
        if (TextUtils.isEmpty(pic)) {
            this.pic = "";
        }
        if (TextUtils.isEmpty(link)) {
            this.link = "";
        }
        if (TextUtils.isEmpty(authorName)) {
            this.authorName = "";
        }
        if (TextUtils.isEmpty(cornerLabel)) {
            this.cornerLabel = "";
        }
        if (TextUtils.isEmpty(cornerLabelDesc)) {
            this.cornerLabelDesc = "";
        }
        if (TextUtils.isEmpty(praiseTimes)) {
            this.praiseTimes = "";
        }
        if (TextUtils.isEmpty(pv)) {
            this.pv = "";
        }
        if (TextUtils.isEmpty(adExpMonitorUrl)) {
            this.adExpMonitorUrl = "";
        }
        if (TextUtils.isEmpty(geo)) {
            this.geo = "";
        }
        if (TextUtils.isEmpty(cardType)) {
            this.cardType = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            this.sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            this.shareUrl = "";
        }
        if (TextUtils.isEmpty(summary)) {
            this.summary = "";
        }
        if (TextUtils.isEmpty(postId)) {
            this.postId = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            this.postHtml = "";
        }
    }

    /**
     * No extra processing happens here; only the base class's operateData() runs.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    /**
     * Setters store the argument unchanged. A null stored after invalidate() stays null until
     * invalidate() runs again.
     */
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setCornerLabelDesc(String cornerLabelDesc) {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    /**
     * Returns null before invalidate() if the field was never set; otherwise returns the stored
     * value.
     */
    public String getNewsId() {
        return newsId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public String getCornerLabelDesc() {
        return cornerLabelDesc;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public String getPv() {
        return pv;
    }

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }

    public String getGeo() {
        return geo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getSummary() {
        return summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

}
