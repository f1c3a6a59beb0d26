/*
 * Holds a myIp string and two lists of strings, domains and urls. invalidate() runs the base
 * version, turns a null or empty myIp into "" and replaces either null list with an empty
 * ArrayList, so all three getters return non-null values right afterwards. List elements are not
 * checked. operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络检查地址。
 */
public class NetWorkProtocol extends BaseProtocol {

    private String myIp;
    private List<String> domains;
    private List<String> urls;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(myIp)) {
            myIp = "";
        }
        if (domains == null) {
            domains = new ArrayList<String>();
        }
        if (urls == null) {
            urls = new ArrayList<String>();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getMyIp() {
        return myIp;
    }

    public void setMyIp(String myIp) {
        this.myIp = myIp;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
