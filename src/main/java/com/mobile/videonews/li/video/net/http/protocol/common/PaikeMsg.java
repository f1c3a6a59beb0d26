/*
 * Carries a message text, a button text and a forward-type string. invalidate runs the base class,
 * then turns each of the three from null or empty into "". operateData only defers to the base
 * class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PaikeMsg extends BaseLogProtocol {
    private String msg;
    private String btnText;
    private String forwardType;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (TextUtils.isEmpty(btnText)) {
            btnText = "";
        }
        if (TextUtils.isEmpty(forwardType)) {
            forwardType = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Setters store null as given; only a later invalidate call restores the empty-string default.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getForwardType() {
        return forwardType;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }
}
