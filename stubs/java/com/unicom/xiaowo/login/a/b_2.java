// Stand-in for the unicom carrier's sign-in SDK (not served), obfuscated name kept: its encoder, bytes
// to Base64 text (no line breaks), which the one-tap sign-in SDK uses for the request it hands on.
package com.unicom.xiaowo.login.a;

import android.util.Base64;

public final class b_2 {

    private b_2() {
    }

    public static String a(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
