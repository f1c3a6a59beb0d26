/*
 * Wraps a single list of DomainInfo entries together with a sex string. invalidate turns a null
 * list into an empty one and a null or empty sex into an empty string before validating each
 * entry. operateData then walks the list without a null check, so it depends on invalidate running
 * first.
 */
package com.mobile.videonews.li.video.net.http.protocol.interest;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class DomainProtocol extends BaseProtocol {

    public static final String INTEREST = "INTEREST";
    public static final String ALL = "ALL";

    private String sex;
    private List<DomainInfo> domainList ;

    @Override
    public void invalidate() {
        super.invalidate();
        if (domainList == null){
            domainList = new ArrayList<>();
        }
        for (DomainInfo domainInfo : domainList) {
            domainInfo.invalidate();
        }
        // TextUtils.isEmpty is true for both null and "", so after this line sex is never null.
        if (TextUtils.isEmpty(sex)){
            sex = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for (DomainInfo domainInfo : domainList) {
            domainInfo.operateData();
        }
    }

    public List<DomainInfo> getDomainList() {
        return domainList;
    }

    public void setDomainList(List<DomainInfo> domainList) {
        this.domainList = domainList;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
