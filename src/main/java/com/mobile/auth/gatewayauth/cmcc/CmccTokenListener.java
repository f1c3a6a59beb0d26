/*
 * Handles the token callback from the vendor SDK for a CmccAuthHelper and turns it into a listener
 * call. Success needs a JSON response whose "resultCode" string is exactly "103000". On success,
 * when the helper's resultCode is 4, the pre-login listener is told. Otherwise the token is
 * wrapped in a VaildRequest, built into a request string and passed to tokenListener. Every other
 * response goes through CmccAuthHelper.notifyFailure. Paths that finish without an exception
 * release the helper's session and set it to null.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.text.TextUtils;

import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.model.VaildRequest;
import com.mobile.auth.gatewayauth.monitor.DeviceInfoProvider;
import com.mobile.auth.gatewayauth.utils.DeviceUtils2;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.gatewayauth.utils.RequestUtils;
import com.mobile.auth.gatewayauth.utils.ResourceUtils;
import com.unicom.xiaowo.login.a.b_2;

import org.json.JSONException;
import org.json.JSONObject;

final class CmccTokenListener implements TokenListener {
   final CmccAuthHelper helper;

   CmccTokenListener(CmccAuthHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void onGetTokenComplete(int status, JSONObject response) {
      try {
         // With no token listener, the session is released and cleared, and nothing is reported or
         // sent to any listener.
         if(this.helper.tokenListener == null) {
            LogUtils.d("cmcc\uff1amTokenListener is null return!");
            this.helper.session.release();
            this.helper.session = null;
            return;
         }

         // A null response, or one whose string form is empty, goes to the empty-result failure in
         // the else branch, which still falls through to the session release at the end.
         if(response != null && !TextUtils.isEmpty(response.toString())) {
            LogUtils.d("cmcc\uff1agetAccessCode:");
            String resultCode = null;

            // A missing "resultCode" key throws here, and after the stack trace is printed
            // resultCode stays null; the next check treats null as a failure.
            try {
               resultCode = response.getString("resultCode");
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // Only the exact string "103000" passes. For example, "103000" continues, while
            // "200020" or null goes to notifyFailure with that code and the full response text.
            if(TextUtils.isEmpty(resultCode) || !resultCode.equals("103000")) {
               CmccAuthHelper.notifyFailure(this.helper, response.toString(), resultCode, "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response.toString());
               if(this.helper.session != null) {
                  this.helper.session.release();
                  this.helper.session = null;
               }
               return;
            }

            // Success timing mirrors notifyFailure. reportSuccess receives appId as it stood
            // before this response's token is stored below.
            this.helper.tokenStruct.setEndTime(ResourceUtils.getCurrentTime());
            this.helper.tokenStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - ResourceUtils.toMillis(this.helper.tokenStruct.getStartTime())));
            this.helper.tokenStruct.setSuccess(true);
            DeviceInfoProvider.getInstance(this.helper.context).reportSuccess(this.helper.tokenStruct, this.helper.appId, this.helper.vendorName);
            // When the helper's resultCode is 4, the pre-login listener receives the literal
            // "CMCC", no request is built, and tokenListener is not called.
            if(this.helper.resultCode == 4) {
               this.helper.preLoginListener.onTokenSuccess("CMCC");
               if(this.helper.session != null) {
                  this.helper.session.release();
                  this.helper.session = null;
               }
               return;
            }

            // The token is stored in helper.appId. A response with no "token" key, or with an
            // empty one, calls neither listener and only releases the session at the end.
            if(response.has("token")) {
               this.helper.appId = response.optString("token");
               if(!TextUtils.isEmpty(this.helper.appId)) {
                  // The request carries the token as the access code, along with the device type,
                  // OS and vendor key; csrf stays empty for this vendor.
                  VaildRequest request = new VaildRequest();
                  request.setAccessCode(this.helper.appId);
                  request.setDeviceType(DeviceUtils2.getDeviceType());
                  request.setOsType("android");
                  request.setCsrf("");
                  request.setVendorKey(this.helper.vendorName);

                  try {
                     // The request string is encoded as UTF-8 and passed through b_2.a before
                     // delivery. Any exception here is printed and reported as a failure.
                     this.helper.tokenListener.onTokenSuccess(b_2.a(RequestUtils.buildRequest(this.helper.context, RequestUtils.getApiReqInfo(), request).getBytes("UTF-8")));
                  } catch (Exception e) {
                     e.printStackTrace();
                     CmccAuthHelper.notifyFailure(this.helper, response.toString(), "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response.toString());
                  }
               }
            }
         } else {
            // Reported with an empty failRet and an empty code; control then still reaches the
            // session release below.
            CmccAuthHelper.notifyFailure(this.helper, "", "", "CMCC \u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u7ed3\u679c\u4e3a\u7a7a");
         }

         // The session is released here when control reaches this point. The earlier returns
         // release it before returning.
         if(this.helper.session != null) {
            this.helper.session.release();
            this.helper.session = null;
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
