// Stand-in for the telecom carrier's sign-in client that the one-tap sign-in SDK (gatewayauth)
// holds; the client is not served. The SDK's native side reaches it, the app's Java code never does.
package com.mobile.auth.gatewayauth.ctcc;

import android.content.Context;

public class CtccAuthClient {

    private static volatile CtccAuthClient instance;
    private final Context context;

    private CtccAuthClient(Context context) {
        this.context = context;
    }

    public static CtccAuthClient getInstance(Context context) {
        if (instance == null) {
            synchronized (CtccAuthClient.class) {
                if (instance == null) {
                    instance = new CtccAuthClient(context.getApplicationContext() != null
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
