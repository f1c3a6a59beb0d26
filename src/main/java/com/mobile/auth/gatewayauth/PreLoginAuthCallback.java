/*
 * Carries a helper, an int type and a PreLoginResultListener into native implementations of both
 * AuthResultCallback methods. All three fields are final and are set once in the constructor, so
 * the native side reads the values given at construction.
 */
package com.mobile.auth.gatewayauth;

final class PreLoginAuthCallback implements AuthResultCallback {
   final PhoneNumberAuthHelper helper;
   final int type;
   final PreLoginResultListener listener;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   PreLoginAuthCallback(PhoneNumberAuthHelper helper, int type, PreLoginResultListener listener) {
      this.helper = helper;
      this.type = type;
      this.listener = listener;
   }

   @Override
   public final native void a(String result);

   @Override
   public final native void b(String result);
}
