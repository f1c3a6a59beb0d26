/*
 * Holds a list of related strings; invalidate only makes sure the list is non-null, and
 * operateData adds nothing to the base step.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchRelateProtocol extends BaseProtocol {
    private List<String> relateList;

    @Override
    public void invalidate() {
        super.invalidate();
        // After invalidate, getRelateList returns an empty list rather than null when none was
        // set.
        if (null == relateList){
            relateList = new ArrayList<String>();
        }
        for (String str : relateList){
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public List<String> getRelateList() {
        return relateList;
    }

    public void setRelateList(List<String> relateList) {
        this.relateList = relateList;
    }
}
