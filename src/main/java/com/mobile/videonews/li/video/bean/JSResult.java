/*
 * Numeric result code returned by a web page callback.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 网页回调的结果码（数字）。
 */
public class JSResult {

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
