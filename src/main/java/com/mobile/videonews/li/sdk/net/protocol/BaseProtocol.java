/*
 * Common response envelope parsed by Gson: result code, message and uuid, defaulted to empty
 * strings during invalidate.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

/**
 * 统一返回格式的协议基类：resultCode（"1" 为成功）、resultMsg 与请求的 uuid，其余日志字段见 BaseLogProtocol。
 */
public class BaseProtocol extends BaseLogProtocol {

    private String resultCode;
    private String resultMsg;
    private String uuid;

    @Override
    public void operateData() {
        super.operateData();
    }

    @Override
    public void invalidate() {
        // Parent defaults run first, then these three; before invalidate a field missing from the
        // JSON reads as null.
        super.invalidate();
        // Missing fields become empty strings, so callers can compare them without a null check.
        if (TextUtils.isEmpty(resultCode)) {
            resultCode = "";
        }
        if (TextUtils.isEmpty(resultMsg)) {
            resultMsg = "";
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
    }

    /**
     * Returns "" rather than null only after invalidate has run, as RequestTask does after
     * parsing.
     */
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
