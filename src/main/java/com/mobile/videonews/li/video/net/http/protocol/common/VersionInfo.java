/*
 * Holds client version data as strings: version code and name, an address, an agreement version
 * and a list of update description lines. invalidate() runs the base version, turns each null or
 * empty string into "" and replaces a null updateDesc with an empty list. operateData() only
 * delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端版本信息。
 */
public class VersionInfo extends BaseLogProtocol {

    private String versionCode;
    private String versionName;
    private String address;
    private String agreementVersion;
    private List<String> updateDesc;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = "";
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = "";
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        if (TextUtils.isEmpty(agreementVersion)) {
            agreementVersion = "";
        }
        // An empty list rather than null lets callers iterate getUpdateDesc() directly. The
        // strings inside are not checked, so a null line in the list stays null.
        if (updateDesc == null) {
            updateDesc = new ArrayList<String>();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public List<String> getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(List<String> updateDesc) {
        this.updateDesc = updateDesc;
    }
}
