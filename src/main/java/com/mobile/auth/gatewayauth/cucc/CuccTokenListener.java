/*
 * Parses the access-code callback from the second vendor's SDK and routes the result by the
 * helper's resultCode. A JSON body with resultCode 0 and result data fills appId, or phoneNumber
 * and appSecret, on the helper. A non-empty appId produces a request string for tokenListener. A
 * phone number with an access code either stores pre-login data for preLoginListener or starts the
 * auth activity. Parse failures, non-zero codes, unknown modes and missing values all go to
 * CuccAuthHelper.notifyFailure.
 */
package com.mobile.auth.gatewayauth.cucc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.CUCCTokenRB;
import com.mobile.auth.gatewayauth.model.VaildRequest;
import com.mobile.auth.gatewayauth.monitor.DeviceInfoProvider;
import com.mobile.auth.gatewayauth.utils.DeviceUtils2;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.gatewayauth.utils.RequestUtils;
import com.mobile.auth.gatewayauth.utils.ResourceUtils;
import com.unicom.xiaowo.login.a.b_2;

import java.util.HashMap;

final class CuccTokenListener implements com.unicom.xiaowo.login.a_2 {
   final CuccAuthHelper helper;

   CuccTokenListener(CuccAuthHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void a(String response) {
      // A null tokenListener only logs: nothing is reported, and preLoginListener is not told even
      // in mode 4.
      if(this.helper.tokenListener == null) {
         LogUtils.d("cucc\uff1amTokenListener is null return!");
      } else {
         LogUtils.d("cucc\uff1agetAccessCode:");
         CUCCTokenRB tokenResult = null;

         // An empty response, or one that fastjson cannot map to CUCCTokenRB, leaves tokenResult
         // null and ends in the parse failure at the bottom.
         try {
            if(!TextUtils.isEmpty(response)) {
               tokenResult = JSON.parseObject(response, CUCCTokenRB.class);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if(tokenResult != null) {
            // Success needs resultCode 0 and non-null resultData. Otherwise the failure below
            // carries the numeric code as text; for example, 5 gives the code "5".
            if(tokenResult != null && tokenResult.getResultCode() == 0 && tokenResult.getResultData() != null) {
               switch(this.helper.resultCode) {
               // Mode 1 takes the access code as appId.
               case 1:
                  this.helper.appId = tokenResult.getResultData().getAccessCode();
                  break;
               // Modes 2 and 4 keep the mobile value and the access code for the phone-number
               // branch further down.
               case 2:
               case 4:
                  this.helper.phoneNumber = tokenResult.getResultData().getMobile();
                  this.helper.appSecret = tokenResult.getResultData().getAccessCode();
                  break;
               // Mode 3 takes access_token as appId instead of the access code.
               case 3:
                  this.helper.appId = tokenResult.getResultData().getAccess_token();
                  break;
               // Any other mode is rejected with an empty code before any timing is recorded.
               default:
                  CuccAuthHelper.notifyFailure(this.helper, response, "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response);
                  return;
               }

               // This check runs before the phone branch, so a helper whose appId is already
               // non-empty takes this path even in mode 2 or 4.
               if(!TextUtils.isEmpty(this.helper.appId)) {
                  this.helper.tokenStruct.setEndTime(ResourceUtils.getCurrentTime());
                  this.helper.tokenStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - ResourceUtils.toMillis(this.helper.tokenStruct.getStartTime())));
                  this.helper.tokenStruct.setSuccess(true);
                  DeviceInfoProvider.getInstance(this.helper.context).reportSuccess(this.helper.tokenStruct, this.helper.appId, this.helper.vendorName);
                  VaildRequest request = new VaildRequest();
                  request.setAccessCode(this.helper.appId);
                  // csrf carries the helper's operatorName for this vendor.
                  request.setCsrf(this.helper.operatorName);
                  request.setDeviceType(DeviceUtils2.getDeviceType());
                  request.setOsType("android");
                  request.setVendorKey(this.helper.vendorName);

                  // Both outcomes return, so the phone-number branch never runs after an appId
                  // result.
                  try {
                     this.helper.tokenListener.onTokenSuccess(b_2.a(RequestUtils.buildRequest(this.helper.context, RequestUtils.getApiReqInfo(), request).getBytes("UTF-8")));
                     return;
                  } catch (Exception e) {
                     e.printStackTrace();
                     CuccAuthHelper.notifyFailure(this.helper, response, "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response);
                     return;
                  }
               }

               // Both the mobile value and the access code must be non-empty. For example, mode 2
               // with a mobile value but an empty access code falls to the failure below with the
               // code "0".
               if(!TextUtils.isEmpty(this.helper.phoneNumber) && !TextUtils.isEmpty(this.helper.appSecret)) {
                  this.helper.tokenStruct.setEndTime(ResourceUtils.getCurrentTime());
                  this.helper.tokenStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - ResourceUtils.toMillis(this.helper.tokenStruct.getStartTime())));
                  this.helper.tokenStruct.setSuccess(true);
                  DeviceInfoProvider.getInstance(this.helper.context).reportSuccess(this.helper.tokenStruct, this.helper.appId, this.helper.vendorName);
                  if(this.helper.resultCode == 4) {
                     if(this.helper.extraParams == null) {
                        // Created on first use with an initial capacity of 3, one slot for each of
                        // the three keys put next.
                        this.helper.extraParams = new HashMap<>(3);
                     }

                     this.helper.extraParams.put("preLoginAccesscode", this.helper.appSecret);
                     this.helper.extraParams.put("preLoginPhone", this.helper.phoneNumber);
                     // timeoutSeconds is multiplied by 60 * 1000, so a value of 5 adds 300,000 ms;
                     // with the current time at 1,000,000 ms the stored expiry is 1,300,000.
                     this.helper.extraParams.put("preLoginOverdueTime", System.currentTimeMillis() + this.helper.timeoutSeconds * 60 * 1000);
                     this.helper.preLoginListener.onTokenSuccess("CUCC");
                     return;
                  }

                  // Modes other than 4 that reach here hand off to helper.startAuthActivity, and
                  // no listener is called at this point.
                  this.helper.startAuthActivity();
                  return;
               }

               // Reached when resultCode is 0 but no usable appId or phone pair was stored, so the
               // code sent is "0".
               CuccAuthHelper.notifyFailure(this.helper, response, tokenResult.getResultCode() + "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response);
               return;
            }

            CuccAuthHelper.notifyFailure(this.helper, response, tokenResult.getResultCode() + "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff1a" + response);
            return;
         }

         // Reached only when parsing produced no result; the code is empty and the message has the
         // raw response appended.
         CuccAuthHelper.notifyFailure(this.helper, response, "", "\u83b7\u5f97\u7684\u624b\u673a\u6388\u6743\u7801\u5931\u8d25\uff0cjson\u89e3\u6790\u5931\u8d25\uff1a" + response);
      }

   }
}
