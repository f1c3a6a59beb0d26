/*
 * Session helper for a second vendor, built on AuthSessionBase and the UniAuthHelper instance for
 * the given context. getInstance creates the helper lazily as one shared object. The constructor
 * fills the inherited fields, sets the vendor name and calls native a(); the other lifecycle
 * methods are also native. CuccTokenListener reports failures through notifyFailure, which records
 * the timing, reports it to DeviceInfoProvider, and then tells exactly one listener.
 */
package com.mobile.auth.gatewayauth.cucc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthSessionBase;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.monitor.DeviceInfoProvider;
import com.mobile.auth.gatewayauth.utils.ResourceUtils;
import com.unicom.xiaowo.login.UniAuthHelper;

public class CuccAuthHelper extends AuthSessionBase {
   /**
    * Declared volatile so that a thread that sees a non-null value at the unsynchronised first
    * check also sees the fully constructed object.
    */
   private static volatile CuccAuthHelper instance = null;
   private com.unicom.xiaowo.login.a_2 accessCodeListener;
   private com.unicom.xiaowo.login.b_2 uniCallback;
   private UniAuthHelper uniAuthHelper;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   /**
    * getInstance uses its arguments only on the call that creates the instance. Later calls return
    * the existing helper and ignore their arguments, so a second call with a new listener still
    * gets a helper that holds the first listener.
    */
   public static CuccAuthHelper getInstance(Context context, TokenResultListener listener, String sessionToken, String sessionKey, int retryCount) {
      if(instance == null) {
         synchronized(CuccAuthHelper.class) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating a helper.
            if(instance == null) {
               instance = new CuccAuthHelper(context, listener, sessionToken, sessionKey, retryCount);
            }
         }
      }

      return instance;
   }

   private CuccAuthHelper(Context context, TokenResultListener listener, String sessionToken, String sessionKey, int retryCount) {
      this.context = context;
      this.tokenListener = listener;
      this.sessionToken = sessionToken;
      this.sessionKey = sessionKey;
      this.uniAuthHelper = UniAuthHelper.getInstance(this.context);
      this.retryCount = retryCount;
      this.vendorName = "cu_xw";
      // Native a() runs after every field above, including uniAuthHelper, has been set.
      this.a();
   }

   // Records the failed attempt and reports it to the pre-login or token listener.
   static void notifyFailure(CuccAuthHelper helper, String failRet, String code, String msg) {
      helper.tokenStruct.setEndTime(ResourceUtils.getCurrentTime());
      // wholeMS is the elapsed time in milliseconds since the start time; a start 800 ms ago gives
      // "800".
      helper.tokenStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - ResourceUtils.toMillis(helper.tokenStruct.getStartTime())));
      helper.tokenStruct.setSuccess(false);
      helper.tokenStruct.setFailRet(failRet);
      DeviceInfoProvider.getInstance(helper.context).reportFailure(helper.tokenStruct);
      // When resultCode is 4, the pre-login listener gets "CUCC" and failRet, and tokenListener is
      // skipped.
      if(helper.resultCode == 4) {
         helper.preLoginListener.onTokenFailed("CUCC", failRet);
         return;
      }

      // Every other case sends tokenListener a TokenRet JSON string holding vendorName (set to
      // "cu_xw" in the constructor), the given code and the message.
      TokenRet ret = new TokenRet();
      ret.setVendorName(helper.vendorName);
      ret.setCode(code);
      ret.setMsg(msg);
      helper.tokenListener.onTokenFailed(JSON.toJSONString(ret));
   }

   @Override
   public final native void a();

   @Override
   public final native void a(String value);

   @Override
   public final native void a(String value, int type, PreLoginResultListener listener);

   @Override
   public final native void b(String value);

   @Override
   public final native void c();

   @Override
   public final native void c(String value);
}
