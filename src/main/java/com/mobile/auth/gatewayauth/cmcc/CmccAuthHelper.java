/*
 * Session helper for one vendor, built on AuthSessionBase and an AuthnHelper obtained from the
 * application context. Construction fills the inherited context, listener, session token and key,
 * retry count and vendor name, creates a CmccSession, and then calls native a(); the other
 * lifecycle methods are also native. CmccTokenListener calls notifyFailure and reads the inherited
 * fields and the session to finish each token request.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.AuthSessionBase;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.monitor.DeviceInfoProvider;
import com.mobile.auth.gatewayauth.utils.ResourceUtils;

public class CmccAuthHelper extends AuthSessionBase {
   /**
    * Set to null in the static initialiser after the library loads. The constructor is private, so
    * code outside this class gets instances from the native static factory.
    */
   private static CmccAuthHelper instance;
   private TokenListener cmccTokenListener;
   private AuthnHelper authnHelper;
   private AuthUIConfig uiConfig;
   CmccSession session;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
      instance = null;
   }

   private CmccAuthHelper(Context context, TokenResultListener listener, String sessionToken, String sessionKey, int retryCount) {
      this.context = context;
      this.tokenListener = listener;
      this.sessionToken = sessionToken;
      this.sessionKey = sessionKey;
      this.authnHelper = AuthnHelper.getInstance(this.context.getApplicationContext());
      this.retryCount = retryCount;
      this.vendorName = "cm_zyhl";
      this.uiConfig = PhoneNumberAuthHelper.getAuthUIConfig();
      this.session = new CmccSession(this.context);
      // Runs last so that native initialisation sees every field above, including the session,
      // already set.
      this.a();
   }

   // Records the failed attempt and reports it to the pre-login or token listener.
   static void notifyFailure(CmccAuthHelper helper, String failRet, String code, String msg) {
      // The end time is stamped before reporting so that the monitor gets a complete timing
      // record.
      helper.tokenStruct.setEndTime(ResourceUtils.getCurrentTime());
      // wholeMS is the number of milliseconds from the recorded start time to now; for example, a
      // start at 1,000 ms and a current time of 1,350 ms give "350".
      helper.tokenStruct.setWholeMS(String.valueOf(System.currentTimeMillis() - ResourceUtils.toMillis(helper.tokenStruct.getStartTime())));
      helper.tokenStruct.setSuccess(false);
      helper.tokenStruct.setFailRet(failRet);
      // The failure reaches DeviceInfoProvider before either listener hears of it, on both
      // branches below.
      DeviceInfoProvider.getInstance(helper.context).reportFailure(helper.tokenStruct);
      // When resultCode is 4, only preLoginListener is told, with the literal "CMCC" and the raw
      // failRet, and tokenListener is not called.
      if(helper.resultCode == 4) {
         helper.preLoginListener.onTokenFailed("CMCC", failRet);
         return;
      }

      // In every other case, the vendor name, code and message are wrapped in a TokenRet and
      // passed to tokenListener as a fastjson string; callers may pass a null or empty code.
      TokenRet ret = new TokenRet();
      ret.setVendorName(helper.vendorName);
      ret.setCode(code);
      ret.setMsg(msg);
      helper.tokenListener.onTokenFailed(JSON.toJSONString(ret));
   }

   /**
    * Native static factory that takes the same arguments as the private constructor.
    */
   public static native CmccAuthHelper a(Context context, TokenResultListener listener, String sessionToken, String sessionKey, int retryCount);

   @Override
   public final native void a();

   @Override
   public final native void a(String value);

   @Override
   public final native void a(String value, int type, PreLoginResultListener listener);

   @Override
   public final native void b();

   @Override
   public final native void b(String value);

   @Override
   public final native void c();

   public final native void f();
}
