/*
 * Holds a list of ListContInfo items under BaseNextUrlProtocol. invalidate guarantees a non-null
 * list and normalizes each item, then operateData forwards to each item in order.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

public class MyContListProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo contInfo : contList) {
            contInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Unlike ListContProtocol, this loop does not give items a count, position or reqId before
        // processing them. It also needs invalidate to have run first so the list is non-null.
        for (ListContInfo info : contList) {
            info.operateData();
        }
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
