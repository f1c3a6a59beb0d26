/*
 * Activity whose creation and teardown are both native. Its private fields hold the web view, its
 * URL, a progress bar, the title text and layout, a back image and an AuthUIConfig, all for the
 * native code to set and use. BackClickListener, WebProgressChromeClient and WebViewClientImpl in
 * this package each hold a reference to this activity.
 */
package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIConfig;

public class AuthWebVeiwActivity extends Activity {
   private WebView webView;
   private String url;
   private ProgressBar progressBar;
   private TextView titleView;
   private RelativeLayout titleLayout;
   private AuthUIConfig uiConfig;
   private ImageView backView;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   @Override
   protected native void onCreate(Bundle savedInstanceState);

   @Override
   protected native void onDestroy();
}
