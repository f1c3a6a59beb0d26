/*
 * Forwards both AuthResultCallback outcomes to native methods, which get the result string and can
 * reach the LoginAuthActivity held in the final field.
 */
package com.mobile.auth.gatewayauth;

final class ActivityAuthCallback implements AuthResultCallback {
   final LoginAuthActivity activity;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   ActivityAuthCallback(LoginAuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public final native void a(String result);

   @Override
   public final native void b(String result);
}
