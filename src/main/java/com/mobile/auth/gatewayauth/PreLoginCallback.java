/*
 * Binds a helper, a flag, a request type and a timeout to native handlers for both
 * AuthResultCallback methods. The fields are final and are set only by the constructor. The native
 * library is loaded during class initialisation, which happens before the handlers are first
 * called.
 */
package com.mobile.auth.gatewayauth;

final class PreLoginCallback implements AuthResultCallback {
   final PhoneNumberAuthHelper helper;
   final boolean enabled;
   final int requestType;
   final int timeout;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   PreLoginCallback(PhoneNumberAuthHelper helper, boolean enabled, int requestType, int timeout) {
      this.helper = helper;
      this.enabled = enabled;
      this.requestType = requestType;
      this.timeout = timeout;
   }

   @Override
   public final native void a(String result);

   @Override
   public final native void b(String result);
}
