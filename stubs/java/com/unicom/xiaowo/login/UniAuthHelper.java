// Stand-in for the unicom carrier's sign-in SDK (not served): the per-process entry point. The
// one-tap sign-in SDK creates it; its requests go through that SDK's native side.
package com.unicom.xiaowo.login;

import android.content.Context;

public class UniAuthHelper {

    private static volatile UniAuthHelper instance;
    private final Context context;

    private UniAuthHelper(Context context) {
        this.context = context;
    }

    public static UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UniAuthHelper.class) {
                if (instance == null) {
                    instance = new UniAuthHelper(context.getApplicationContext() != null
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
