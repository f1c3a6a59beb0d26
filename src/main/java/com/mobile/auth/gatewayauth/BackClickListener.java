/*
 * Click handler holding a LoginAuthActivity whose onClick runs in native code, so the class loads
 * the native library when initialized.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

final class BackClickListener  implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    BackClickListener(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final native void onClick(View view);
}
