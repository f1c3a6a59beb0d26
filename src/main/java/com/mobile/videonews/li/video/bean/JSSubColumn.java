/*
 * Subscribe request and reply exchanged with a web page. All of its codes are kept as strings.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 网页订阅：userIds 为要订阅的用户（逗号分隔），subState "1" 已订阅，"2" 取消订阅。
 */
public class JSSubColumn {

    /**
     * Kept as one string as received; nothing here splits it into separate ids.
     */
    private String userIds;
    private String subState;
    private String resultCode; // "0" 成功

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getSubState() {
        return subState;
    }

    public void setSubState(String subState) {
        this.subState = subState;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
