/*
 * Holds a list of QaInfo items under a plain BaseProtocol. invalidate turns a null list into an
 * empty one and normalizes each item, and this class adds no operateData step.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.QaInfo;

import java.util.ArrayList;
import java.util.List;

public class QaListProtocol extends BaseProtocol {
    private List<QaInfo> qaList;

    @Override
    public void invalidate() {
        super.invalidate();
        // After this, getQaList returns a non-null list even when no items were set.
        if (qaList == null) {
            qaList = new ArrayList<>();
        }
        for (QaInfo qaInfo : qaList) {
            qaInfo.invalidate();
        }
    }

    public List<QaInfo> getQaList() {
        return qaList;
    }

    public void setQaList(List<QaInfo> qaList) {
        this.qaList = qaList;
    }
}
