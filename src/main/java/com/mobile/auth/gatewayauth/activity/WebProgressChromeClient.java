/*
 * WebChromeClient for an AuthWebVeiwActivity whose progress callback is native; the WebView
 * reports newProgress values from 0 to 100 as a page loads.
 */
package com.mobile.auth.gatewayauth.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressChromeClient extends WebChromeClient {
   final AuthWebVeiwActivity activity;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   WebProgressChromeClient(AuthWebVeiwActivity activity) {
      this.activity = activity;
   }

   @Override
   public final native void onProgressChanged(WebView view, int newProgress);
}
