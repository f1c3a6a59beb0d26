// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): its debug log.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "PhoneNumberAuth";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, message == null ? "" : message);
    }
}
