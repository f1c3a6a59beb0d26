/*
 * Clickable text span whose click handling and drawing style are both native, using the activity,
 * URL and int index captured at construction. Each instance is bound to one URL and index, and the
 * text framework calls updateDrawState when it draws the span.
 */
package com.mobile.auth.gatewayauth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrivacyClickableSpan extends ClickableSpan {
   final LoginAuthActivity activity;
   final String url;
   final int index;

   static {
      System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
   }

   PrivacyClickableSpan(LoginAuthActivity activity, String url, int index) {
      this.activity = activity;
      this.url = url;
      this.index = index;
   }

   @Override
   public final native void onClick(View widget);

   @Override
   public final native void updateDrawState(TextPaint paint);
}
