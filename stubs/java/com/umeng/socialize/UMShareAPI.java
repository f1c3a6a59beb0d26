// Stand-in for the social share SDK (not served). No platform client exists on this host, so
// isInstall answers false, an authorization or user-info fetch ends in onError, and removing an
// authorization (a local matter) completes with an empty map. Callbacks arrive on the main thread,
// after onStart, as the SDK delivers them.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;

public class UMShareAPI {
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No share client is installed on this host. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        fail(media, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        fail(media, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(media);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Nothing is pending on this host, so a forwarded result finishes nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void fail(final SHARE_MEDIA media, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(media);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(media, action, new IllegalStateException("no " + media + " client on this host"));
            }
        });
    }
}
