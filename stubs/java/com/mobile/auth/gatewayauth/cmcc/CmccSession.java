// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the state of one mobile
// carrier request, held by CmccAuthHelper until the token answer has been handled and release()
// is called.
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

public class CmccSession {

    private Context context;
    private final long startMillis;

    public CmccSession(Context context) {
        this.context = context;
        this.startMillis = System.currentTimeMillis();
    }

    public long getStartMillis() {
        return startMillis;
    }

    public boolean isReleased() {
        return context == null;
    }

    public void release() {
        context = null;
    }
}
