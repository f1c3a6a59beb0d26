// Plain stand-in for a phone-maker push channel of the push SDK (not served): there is no such
// channel here, registering only logs.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.d("OppoRegister", "vendor push channel not available");
    }
}
