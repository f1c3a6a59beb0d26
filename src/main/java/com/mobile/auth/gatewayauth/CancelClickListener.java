/*
 * Click handler tied to a LoginAuthActivity; onClick is native, which is why the native library is
 * loaded on class initialization.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final LoginAuthActivity activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CancelClickListener(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final native void onClick(View view);
}
