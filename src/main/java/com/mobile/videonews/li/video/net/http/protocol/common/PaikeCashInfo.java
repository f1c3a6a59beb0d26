/*
 * Describes one cash record entry: the amount, type, description, status and time documented on
 * the fields below, plus three related identifiers. invalidate() maps each of the eight fields to
 * "" when it is null or empty, and operateData() adds nothing. toString() builds a readable
 * summary of part of the record.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PaikeCashInfo extends BaseLogProtocol {

    /**
     * 记录金额
     */
    private String money;
    /**
     * 交易类型
     */
    private String type;
    /**
     * 交易描述
     */
    private String msg;
    /**
     * 交易状态
     */
    private String status;
    /**
     * 交易时间
     */
    private String createTime;

    /**
     * contId, activityId and forwordType have no field documentation. Like the other fields, they
     * end up as "" after invalidate().
     */
    private String contId;

    private String activityId;

    private String forwordType;

    /**
     * The base class's normalisation runs first, then each of the eight fields is checked. For
     * example, a null money becomes "" while "12.50" is kept.
     */
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(money)) {
            this.money = "";
        }
        if (TextUtils.isEmpty(type)) {
            this.type = "";
        }
        if (TextUtils.isEmpty(msg)) {
            this.msg = "";
        }
        if (TextUtils.isEmpty(status)) {
            this.status = "";
        }
        if (TextUtils.isEmpty(createTime)) {
            this.createTime = "";
        }
        if (TextUtils.isEmpty(contId)) {
            this.contId = "";
        }
        if (TextUtils.isEmpty(activityId)) {
            this.activityId = "";
        }
        if (TextUtils.isEmpty(forwordType)) {
            this.forwordType = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public String getForwordType() {
        return forwordType;
    }

    /**
     * Covers only the five documented fields, so contId, activityId and forwordType do not appear.
     * A field prints as the text null before invalidate() and as an empty value after it, for
     * example money='' when absent.
     */
    @Override
    public String toString(){
        return "PaikeCashInfo{money='" + money + "', type='" + type + "', msg='" + msg + "', status='" + status
                + "', createTime='" + createTime + "'}";
    }

}
