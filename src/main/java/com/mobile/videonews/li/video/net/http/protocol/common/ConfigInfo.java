/*
 * Plain holder for thirteen configuration strings, each read and written through a getter/setter
 * pair. invalidate() runs the base class's normalisation first, then replaces every null or empty
 * field with "", so after it runs no getter returns null. operateData() adds nothing beyond the
 * base class. A caller that must tell an absent value from an empty one has to check before
 * invalidate() is called, because afterwards both read as "".
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class ConfigInfo extends BaseLogProtocol {

    private String aliAccessKeyId;
    private String aliAccessKeySecret;
    private String ugcVideoEndpoint;
    private String ugcVideoBucket;
    private String ugcImageEndpoint;
    private String ugcImageBucket;
    private String itunesId;
    private String creditUrl;
    private String wanXiangLable;
    private String topBarRed;
    private String agreementTipTitle;
    private String iconZipUrl;
    private String iconZipBigUrl;

    /**
     * Normalises all thirteen fields. TextUtils.isEmpty is true for both null and a zero-length
     * string, so a null creditUrl and an empty creditUrl both end up as "". Non-empty values are
     * kept as they are, including whitespace-only ones such as " ".
     */
    public void invalidate() {
        // The base class's normalisation runs before any field here is touched.
        super.invalidate();

        if (TextUtils.isEmpty(aliAccessKeyId)) {
            this.aliAccessKeyId = "";
        }
        if (TextUtils.isEmpty(aliAccessKeySecret)) {
            this.aliAccessKeySecret = "";
        }
        if (TextUtils.isEmpty(ugcVideoEndpoint)) {
            this.ugcVideoEndpoint = "";
        }
        if (TextUtils.isEmpty(ugcVideoBucket)) {
            this.ugcVideoBucket = "";
        }
        if (TextUtils.isEmpty(ugcImageEndpoint)) {
            this.ugcImageEndpoint = "";
        }
        if (TextUtils.isEmpty(ugcImageBucket)) {
            this.ugcImageBucket = "";
        }
        if (TextUtils.isEmpty(itunesId)) {
            this.itunesId = "";
        }
        if (TextUtils.isEmpty(creditUrl)) {
            this.creditUrl = "";
        }
        if (TextUtils.isEmpty(wanXiangLable)) {
            this.wanXiangLable = "";
        }
        if (TextUtils.isEmpty(topBarRed)) {
            this.topBarRed = "";
        }
        if (TextUtils.isEmpty(agreementTipTitle)) {
           this. agreementTipTitle = "";
        }
        if (TextUtils.isEmpty(iconZipUrl)) {
            this.iconZipUrl = "";
        }
        if (TextUtils.isEmpty(iconZipBigUrl)){
            this.iconZipBigUrl = "";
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
     * Like every getter in this class, returns the raw field. That is null before invalidate() if
     * no setter was called, and "" after invalidate() if no value was given.
     */
    public String getIconZipUrl() {
        return iconZipUrl;
    }

    /**
     * Setters store the argument unchanged. A null or empty value set after invalidate() stays
     * that way until invalidate() runs again.
     */
    public void setIconZipUrl(String iconZipUrl) {
        this.iconZipUrl = iconZipUrl;
    }

    public String getIconZipBigUrl() {
        return iconZipBigUrl;
    }

    public void setIconZipBigUrl(String iconZipBigUrl) {
        this.iconZipBigUrl = iconZipBigUrl;
    }

    public String getWanXiangLable() {
        return wanXiangLable;
    }

    public void setWanXiangLable(String wanXiangLable) {
        this.wanXiangLable = wanXiangLable;
    }

    public String getTopBarRed() {
        return topBarRed;
    }

    public void setTopBarRed(String topBarRed) {
        this.topBarRed = topBarRed;
    }

    public String getAliAccessKeyId() {
        return aliAccessKeyId;
    }

    public void setAliAccessKeyId(String aliAccessKeyId) {
        this.aliAccessKeyId = aliAccessKeyId;
    }

    public String getAliAccessKeySecret() {
        return aliAccessKeySecret;
    }

    public void setAliAccessKeySecret(String aliAccessKeySecret) {
        this.aliAccessKeySecret = aliAccessKeySecret;
    }

    public String getUgcVideoEndpoint() {
        return ugcVideoEndpoint;
    }

    public void setUgcVideoEndpoint(String ugcVideoEndpoint) {
        this.ugcVideoEndpoint = ugcVideoEndpoint;
    }

    public String getUgcVideoBucket() {
        return ugcVideoBucket;
    }

    public void setUgcVideoBucket(String ugcVideoBucket) {
        this.ugcVideoBucket = ugcVideoBucket;
    }

    public String getUgcImageEndpoint() {
        return ugcImageEndpoint;
    }

    public void setUgcImageEndpoint(String ugcImageEndpoint) {
        this.ugcImageEndpoint = ugcImageEndpoint;
    }

    public String getUgcImageBucket() {
        return ugcImageBucket;
    }

    public void setUgcImageBucket(String ugcImageBucket) {
        this.ugcImageBucket = ugcImageBucket;
    }

    public String getItunesId() {
        return itunesId;
    }

    public void setItunesId(String itunesId) {
        this.itunesId = itunesId;
    }

    public void setCreditUrl(String creditUrl) {
        this.creditUrl = creditUrl;
    }

    public String getCreditUrl() {
        return creditUrl;
    }

    public String getAgreementTipTitle() {
        return agreementTipTitle;
    }

    public void setAgreementTipTitle(String agreementTipTitle) {
        this.agreementTipTitle = agreementTipTitle;
    }

}
