// Stand-in for the social share SDK (not served): the package name of the app the SDK runs in,
// from the context handed to UMShareAPI.get, else from the running application.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }

    public static String getPackageName() {
        Context ctx = getContext();
        return ctx == null ? null : ctx.getPackageName();
    }
}
