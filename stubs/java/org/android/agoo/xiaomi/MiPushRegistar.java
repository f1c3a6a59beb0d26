// Plain stand-in for a phone-maker push channel of the push SDK (not served): there is no such
// channel here, registering only logs.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegistar", "vendor push channel not available");
    }
}
