/*
 * Handles the result of a free-flow check. A status of "3" while a free-flow URL is configured
 * stores the returned image URL and allot scene in FreeFlowManager's shared fields and reports
 * usable. Any other status, or an error, reports not usable. Both paths then call
 * FreeFlowManager.requestFreeFlow, but a null response or null info returns before either step.
 */
package com.mobile.videonews.li.video.ads;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.net.http.protocol.freeflow.FreeFlowProtocol;

final class FreeFlowCheckCallback implements DataCallback<FreeFlowProtocol> {

        /**
         * Passed back unchanged as the second argument of every result report.
         */
        final boolean initial;

        FreeFlowCheckCallback(boolean initial) {
            this.initial = initial;
        }

        @Override
        public void onSuccess(FreeFlowProtocol responseObj) {
            if(responseObj == null || responseObj.getFreeFlowInfo() == null){
                return;
            }
            if ("3".equals(responseObj.getFreeFlowInfo().getStatus()) && !FreeFlowManager.isFreeFlowDisabled()) {
                FreeFlowManager.imageUrl = responseObj.getFreeFlowInfo().getImageUrl();
                FreeFlowManager.allotScene = responseObj.getFreeFlowInfo().getAllotScene();
                if (FreeFlowManager.resultCallback != null) {
                    FreeFlowManager.resultCallback.onFreeFlowResult(true, initial);
                }
            } else {
                if (FreeFlowManager.resultCallback != null) {
                    FreeFlowManager.resultCallback.onFreeFlowResult(false, initial);
                }
            }
            FreeFlowManager.requestFreeFlow();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            if (FreeFlowManager.resultCallback != null) {
                FreeFlowManager.resultCallback.onFreeFlowResult(false, initial);
            }
            FreeFlowManager.requestFreeFlow();
        }

        @Override
        public void onStart() {
        }
    }
