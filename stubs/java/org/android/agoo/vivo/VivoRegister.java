// Plain stand-in for a phone-maker push channel of the push SDK (not served): there is no such
// channel here, registering only logs.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static void register(Context context) {
        Log.d("VivoRegister", "vendor push channel not available");
    }
}
