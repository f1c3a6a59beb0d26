/*
 * Holds a domain's id, name and selected flag as strings. invalidate() runs the base version and
 * turns a null or empty id or name into ""; selected is left as it is, so getSelected() may return
 * null. operateData() only delegates to the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.interest;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 行业。
 */
public class DomainInfo extends BaseLogProtocol {

    private String domainId;
    private String name;
    /** "1" when the user has chosen this domain. */
    private String selected;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(domainId)) {
            domainId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public DomainInfo() {
    }

    /**
     * Stores both values directly without normalizing them; a null passed here stays null until
     * invalidate() is called.
     */
    public DomainInfo(String domainId, String name) {
        this.domainId = domainId;
        this.name = name;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
