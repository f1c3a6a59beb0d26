/*
 * Click handler bound to a LoginAuthActivity together with a url and an extras map fixed at
 * construction. onClick runs natively and can use those three fields, so the class loads the
 * native library on initialization.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

import java.util.HashMap;

final class ProtocolClickListener implements View.OnClickListener {
    final LoginAuthActivity activity;
    final HashMap extras;
    final String url;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    ProtocolClickListener(LoginAuthActivity activity, HashMap extras, String url) {
        this.activity = activity;
        this.extras = extras;
        this.url = url;
    }

    @Override
    public final native void onClick(View view);
}
