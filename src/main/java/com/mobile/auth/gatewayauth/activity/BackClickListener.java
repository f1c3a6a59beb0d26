/*
 * Click listener bound to one AuthWebVeiwActivity; its native onClick gets the clicked view and
 * can reach the stored activity.
 */
package com.mobile.auth.gatewayauth.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
   final AuthWebVeiwActivity activity;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   BackClickListener(AuthWebVeiwActivity activity) {
      this.activity = activity;
   }

   @Override
   public final native void onClick(View view);
}
