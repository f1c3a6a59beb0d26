/*
 * Forwards a successful free-flow response's FreeFlowInfo on RxBus under "FREE_FLOW_USER",
 * skipping null responses and null info; errors and starts are ignored.
 */
package com.mobile.videonews.li.video.ads;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.freeflow.FreeFlowProtocol;

final class FreeFlowUserCallback implements DataCallback<FreeFlowProtocol> {

    FreeFlowUserCallback() {
    }

    @Override
    public void onSuccess(FreeFlowProtocol responseObj) {
        if(responseObj == null){
            return;
        }
        // Unlike requestFreeFlow's callback, this posts nothing when the info is null.
        if (responseObj.getFreeFlowInfo() != null ) {
            RxBus.get().post("FREE_FLOW_USER", responseObj.getFreeFlowInfo());
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
    }

    @Override
    public void onStart() {
    }
}
