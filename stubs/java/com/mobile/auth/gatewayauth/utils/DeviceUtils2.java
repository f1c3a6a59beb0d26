// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the device type sent with a
// validation request (the device's model).
package com.mobile.auth.gatewayauth.utils;

import android.os.Build;

public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static String getDeviceType() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
