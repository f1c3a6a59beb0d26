/*
 * Carries a single BiankePitchInfo. invalidate guarantees the field is non-null afterwards by
 * creating a default instance when it is absent, then normalizes it.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;

public class BiankeProtocol extends BaseProtocol {

    private BiankePitchInfo pitchInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        // Creating a default object here means a call to getPitchInfo after invalidate never sees
        // null, even when no pitch data was set.
        if (pitchInfo == null) {
            pitchInfo = new BiankePitchInfo();
        }
        pitchInfo.invalidate();
    }

    public void setPitchInfo(BiankePitchInfo pitchInfo) {
        this.pitchInfo = pitchInfo;
    }

    public BiankePitchInfo getPitchInfo() {
        return pitchInfo;
    }
}
