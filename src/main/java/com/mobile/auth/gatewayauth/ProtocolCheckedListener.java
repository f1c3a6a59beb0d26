/*
 * Check-state listener tied to a LoginAuthActivity whose onCheckedChanged runs in native code, so
 * the class loads the native library when initialized.
 */
package com.mobile.auth.gatewayauth;

import android.widget.CompoundButton;

final class ProtocolCheckedListener  implements CompoundButton.OnCheckedChangeListener {
    final LoginAuthActivity activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    ProtocolCheckedListener(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final native void onCheckedChanged(CompoundButton compoundButton, boolean isChecked);
}
