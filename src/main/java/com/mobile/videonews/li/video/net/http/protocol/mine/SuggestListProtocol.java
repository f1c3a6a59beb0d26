/*
 * Holds a list of SuggestInfo entries on top of BaseNextUrlProtocol. invalidate() must run first:
 * it replaces a null list with an empty one and invalidates each entry. The operateData() loop
 * relies on this, because it calls size() on the list directly.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.SuggestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表。
 */
public class SuggestListProtocol extends BaseNextUrlProtocol {

    private List<SuggestInfo> suggestList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (suggestList == null) {
            suggestList = new ArrayList<SuggestInfo>();
        }
        for (SuggestInfo info : suggestList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Three entries receive positions 1, 2 and 3 with count 3 and this object's getReqId(),
        // all set before each entry's operateData().
        for (int i = 0; i < suggestList.size(); i++) {
            SuggestInfo info = suggestList.get(i);
            info.setLogCount(suggestList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public List<SuggestInfo> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<SuggestInfo> suggestList) {
        this.suggestList = suggestList;
    }
}
