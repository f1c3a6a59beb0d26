// Plain stand-in for a phone-maker push channel of the push SDK (not served): there is no such
// channel here, registering only logs.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        Log.d("HuaWeiRegister", "vendor push channel not available");
    }
}
