/*
 * Receives configuration-change and low-memory notifications for an Application and hands both to
 * native methods. The static block loads the native library when the class initialises, so it is
 * loaded before either callback can run.
 */
package com.mobile.auth.gatewayauth;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

final class AppComponentCallbacks implements ComponentCallbacks {
   final Application application;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   AppComponentCallbacks(Application application) {
      this.application = application;
   }

   @Override
   public final native void onConfigurationChanged(Configuration newConfig);

   @Override
   public final native void onLowMemory();
}
