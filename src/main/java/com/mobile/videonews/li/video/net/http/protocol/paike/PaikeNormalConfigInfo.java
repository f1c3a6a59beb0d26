/*
 * Holds two text settings, and invalidate replaces null or empty values with "", so the getters
 * never return null after that pass. operateData adds nothing beyond the base class.
 * PaikeVideoListProtocol creates one of these when its response has none.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class PaikeNormalConfigInfo extends BaseProtocol{
    private String cashRuleBg;
    private String uploadRuleBg;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(cashRuleBg)){
            cashRuleBg = "";
        }
        if (TextUtils.isEmpty(uploadRuleBg)){
            uploadRuleBg = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }


    public String getCashRuleBg() {
        return cashRuleBg;
    }

    public String getUploadRuleBg() {
        return uploadRuleBg;
    }

    public void setCashRuleBg(String cashRuleBg) {
        this.cashRuleBg = cashRuleBg;
    }

    public void setUploadRuleBg(String uploadRuleBg) {
        this.uploadRuleBg = uploadRuleBg;
    }
}
