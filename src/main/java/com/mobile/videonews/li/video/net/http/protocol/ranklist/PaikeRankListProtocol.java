/*
 * Collects a page of ranked ListContInfo items together with an AppShareInfo and a
 * PaikeDateInfoProtocol. invalidate replaces each missing part with an empty default and then
 * invalidates it, so afterwards the list, the share info and the date info are all non-null.
 * operateData runs only the base class step and does not reach the items.
 */
package com.mobile.videonews.li.video.net.http.protocol.ranklist;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AppShareInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class PaikeRankListProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> contList;
    private AppShareInfo shareInfo;
    private PaikeDateInfoProtocol dateInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // The list is created before the loop so iteration cannot hit a null list.
        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
        if (null == shareInfo) shareInfo = new AppShareInfo();
        shareInfo.invalidate();
        // A fresh date info is created when absent and then normalised, which turns both of its
        // range strings into empty strings.
        if (null == dateInfo) dateInfo = new PaikeDateInfoProtocol();
        dateInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public AppShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(AppShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public PaikeDateInfoProtocol getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(PaikeDateInfoProtocol dateInfo) {
        this.dateInfo = dateInfo;
    }
}
