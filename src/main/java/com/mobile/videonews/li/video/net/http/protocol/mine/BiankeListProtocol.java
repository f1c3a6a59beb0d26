/*
 * Wraps a list of BiankePitchInfo items on top of BaseNextUrlProtocol. invalidate normalizes the
 * base fields, turns a missing list into an empty one and then lets each item normalize itself.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;

import java.util.ArrayList;
import java.util.List;

public class BiankeListProtocol extends BaseNextUrlProtocol {
    private List<BiankePitchInfo> pitchList;

    @Override
    public void invalidate() {
        super.invalidate();
        // A null list becomes an empty ArrayList, so getPitchList returns non-null after
        // invalidate. Each element must be non-null, since the loop calls invalidate on it
        // directly.
        if (pitchList == null) {
            pitchList = new ArrayList<>();
        }
        for (BiankePitchInfo pitchInfo : pitchList) {
            pitchInfo.invalidate();
        }
    }

    public List<BiankePitchInfo> getPitchList() {
        return pitchList;
    }

    public void setPitchList(List<BiankePitchInfo> pitchList) {
        this.pitchList = pitchList;
    }
}
