/*
 * Holds a list of PaikeDateInfoProtocol entries; invalidate makes the list non-null and normalises
 * each entry, while operateData does only the base step.
 */
package com.mobile.videonews.li.video.net.http.protocol.ranklist;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class PaikeDateInfoListProtocol extends BaseNextUrlProtocol {

    private List<PaikeDateInfoProtocol> cycleList;

    @Override
    public void invalidate() {
        super.invalidate();
        // Replacing null with an empty list lets the loop below, and any caller of getCycleList,
        // iterate without a null check.
        if (null == cycleList) {
            cycleList = new ArrayList<PaikeDateInfoProtocol>();
        }
        for (PaikeDateInfoProtocol info : cycleList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public List<PaikeDateInfoProtocol> getCycleList() {

        return cycleList;
    }

    public void setCycleList(List<PaikeDateInfoProtocol> cycleList) {
        this.cycleList = cycleList;
    }
}
