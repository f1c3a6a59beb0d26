/*
 * Holds one user's account details as strings: id, balance, total incoming, the Alipay account and
 * bound Alipay account, and identity fields such as real name, mobile, address, profession, ID
 * card and type. invalidate turns every one of its eleven string fields from null or empty into
 * "", so the getters return non-null values after that call. operateData adds nothing beyond the
 * base class. The setters do no checking, so a setter called after invalidate can store null again
 * until invalidate runs once more.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PaikeInfo extends BaseLogProtocol {

    private String userId;
    private String balance;
    private String totalIncoming;
    private String aliPayAccount;

    private String realName;
    private String mobile;
    private String address;
    private String profession;
    private String idCard;
    private String type;

    private String bindAliPayAccount;

    /**
     * Runs the base class first, then checks each field with TextUtils.isEmpty, which is true for
     * both null and zero length. A null field becomes "" and a "" field stays "". A value made
     * only of spaces is kept as is, because isEmpty does not trim.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        if (TextUtils.isEmpty(aliPayAccount)) {
            aliPayAccount = "";
        }
        if (TextUtils.isEmpty(bindAliPayAccount)) {
            bindAliPayAccount = "";
        }
        if (TextUtils.isEmpty(profession)) {
            profession = "";
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        }
        if (TextUtils.isEmpty(realName)) {
            realName = "";
        }
        if (TextUtils.isEmpty(totalIncoming)) {
            totalIncoming = "";
        }
        if (TextUtils.isEmpty(balance)) {
            balance = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }
    }

    /**
     * Only forwards to the base class and derives no value from the fields here.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public String getUserId() {
        return userId;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalIncoming() {
        return totalIncoming;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getProfession() {
        return profession;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    /**
     * Stores the value as given, null included; the empty-string default comes only from
     * invalidate, so calling it after a setter is what restores non-null getters.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalIncoming(String totalIncoming) {
        this.totalIncoming = totalIncoming;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBindAliPayAccount() {
        return bindAliPayAccount;
    }

    public void setBindAliPayAccount(String bindAliPayAccount) {
        this.bindAliPayAccount = bindAliPayAccount;
    }
}
