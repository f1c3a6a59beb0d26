package com.mobile.videonews.li.video.frag.noflowvideo;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * The collect request's answer: on success the record takes the other state than the one sent
 * ("1" collected, "0" not) and the box follows it; on failure the box returns to the stored state.
 */
class CollectCallback implements DataCallback {

    private final NoFlowVideoFrag frag;
    private final String sentState;

    CollectCallback(NoFlowVideoFrag frag, String sentState) {
        this.frag = frag;
        this.sentState = sentState;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object protocol) {
        frag.videoRecord.contCollect = "1".equals(sentState) ? "0" : "1";
        frag.refreshCollectState();
    }

    @Override
    public void onError(String code, String message) {
        frag.refreshCollectState();
        CommonUtils.showToast(message);
    }
}
