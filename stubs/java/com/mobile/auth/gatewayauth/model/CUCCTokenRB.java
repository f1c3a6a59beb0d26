// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the unicom carrier's token
// answer, {"resultCode":0,"resultData":{"accessCode","mobile","access_token"}}, read with fastjson.
package com.mobile.auth.gatewayauth.model;

/**
 * A plain bean for the token answer. resultCode stays -1 until something sets it, and resultData
 * stays null.
 */
public class CUCCTokenRB {

    private int resultCode = -1;
    private ResultData resultData;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    public static class ResultData {
        private String accessCode;
        private String mobile;
        private String access_token;

        public String getAccessCode() {
            return accessCode;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
