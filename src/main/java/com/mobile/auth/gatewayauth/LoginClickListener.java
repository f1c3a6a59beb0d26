/*
 * Click handler for a LoginAuthActivity view whose onClick is implemented natively, so
 * initialization loads the native library first.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    LoginClickListener(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final native void onClick(View view);
}
