/*
 * Holds a response with two lists of DomainInfo entries, maleList and femaleList, plus a sex
 * string. invalidate replaces a null list with an empty one and a null or empty sex with an empty
 * string, then lets each entry validate itself. operateData then walks both lists without null
 * checks, so it must run after invalidate or a null list would throw.
 */
package com.mobile.videonews.li.video.net.http.protocol.interest;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class BigInterestProtocol extends BaseProtocol {

    private List<DomainInfo> maleList;
    private List<DomainInfo> femaleList;
    private String sex;

    @Override
    public void invalidate() {
        super.invalidate();
        if (maleList == null){
            maleList = new ArrayList<>();
        }
        for (DomainInfo domainInfo : maleList) {
            domainInfo.invalidate();
        }
        if (femaleList == null){
            femaleList = new ArrayList<>();
        }
        for (DomainInfo domainInfo : femaleList) {
            domainInfo.invalidate();
        }
        if (TextUtils.isEmpty(sex)){
            sex = "";
        }
    }

    /**
     * Both lists are non-null here only because invalidate created them; entries are processed
     * male list first, then female list, each in list order.
     */
    @Override
    public void operateData() {
        super.operateData();
        for (DomainInfo domainInfo : maleList) {
            domainInfo.operateData();
        }
        for (DomainInfo domainInfo : femaleList) {
            domainInfo.operateData();
        }
    }

    public List<DomainInfo> getMaleList() {
        return maleList;
    }

    public void setMaleList(List<DomainInfo> maleList) {
        this.maleList = maleList;
    }

    public List<DomainInfo> getFemaleList() {
        return femaleList;
    }

    public void setFemaleList(List<DomainInfo> femaleList) {
        this.femaleList = femaleList;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
