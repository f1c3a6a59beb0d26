/*
 * Holds a list of SocietyInfo items under BaseProtocol. invalidate makes the list non-null and
 * lets each item normalize itself, with no separate operateData pass.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.SocietyInfo;

import java.util.ArrayList;
import java.util.List;

public class SocietyListProtocol extends BaseProtocol {
    private List<SocietyInfo> societyList;

    @Override
    public void invalidate() {
        super.invalidate();

        if (societyList == null) {
            societyList = new ArrayList<>();
        }

        // Each element must be non-null, since invalidate is called on it directly. An empty or
        // freshly created list simply skips the loop.
        for (SocietyInfo societyInfo : societyList) {
            societyInfo.invalidate();
        }

    }

    public List<SocietyInfo> getSocietyList() {
        return societyList;
    }

    public void setSocietyList(List<SocietyInfo> societyList) {
        this.societyList = societyList;
    }
}
