/*
 * WebViewClient bound to an AuthWebVeiwActivity whose URL-loading decision is native. A true
 * return from shouldOverrideUrlLoading stops the WebView from loading the URL itself.
 */
package com.mobile.auth.gatewayauth.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewClientImpl extends WebViewClient {
   final AuthWebVeiwActivity activity;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   WebViewClientImpl(AuthWebVeiwActivity activity) {
      this.activity = activity;
   }

   @Override
   public final native boolean shouldOverrideUrlLoading(WebView view, String url);
}
