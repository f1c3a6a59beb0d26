// Stand-in for the mobile carrier's sign-in SDK (not served): the per-process entry point. The
// one-tap sign-in SDK creates it; its requests go through that SDK's native side.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {

    private static volatile AuthnHelper instance;
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
