/*
 * Wraps the phone-number sign-in helper from the gateway auth library behind one shared instance.
 * The constructor builds and configures the helper once, and the other methods forward to it. If
 * the library cannot be linked, the helper stays null and every forwarding method returns without
 * doing anything. preLogin stores its outcome in a shared preference flag and, on success, posts
 * an RxBus event.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;

import com.hwangjr.rxbus.RxBus;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

public class OneClickLoginHelper {
    protected Activity activity;
    protected PhoneNumberAuthHelper authHelper;
    protected TokenResultListener tokenListener;
    private static OneClickLoginHelper instance;

    public static synchronized OneClickLoginHelper getInstance() {
        if (instance == null) {
            instance = new OneClickLoginHelper();
        }
        return instance;
    }

    private OneClickLoginHelper() {
        init();
    }

    /**
     * 获取登录验证相关的对象 PhoneNumberAuthHelper
     */
    public void init() {
        initAuthHelper();
    }

    private void initAuthHelper() {

        // Makes init repeatable: a second call keeps the existing helper, while a call after
        // destroy builds a new one.
        if (authHelper != null) {
            return;
        }

        try {
            authHelper = PhoneNumberAuthHelper.getInstance(MelsaNorApplication.getInstance(), null);
        } catch (LinkageError e) {
            // The sign-in service's native library is not loaded: no helper, every guarded call does nothing.
            e.printStackTrace();
            return;
        }
        authHelper.setDebugMode(true);
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("","")
                .setLogoImgPath("onshot_sdk_mobile_logo")
                .setPrivacyState(true)
                .setCheckboxHidden(true)
                .setSwitchAccHidden(true)
                .setNavText("登录梨视频")
                .setNavReturnImgPath("umcsdk_return_bg")
                .create());
    }

    public void preLogin() {

        if (authHelper == null) return;

        // Reset before the request so that a true value left by an earlier run does not stand
        // while this request is pending or after it fails.
        SharedHelper2.getInstance().putBoolean("ONSHOT_PRE_SUCCESS_INIT",false);

        authHelper.preLogin(10, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                SharedHelper2.getInstance().putBoolean("ONSHOT_PRE_SUCCESS_INIT",true);
                RxBus.get().post("ALIYUNLOGIN_ONSHOT_PRELOGIN", "0");
            }

            @Override
            public void onTokenFailed(String vendor, String result) {
                SharedHelper2.getInstance().putBoolean("ONSHOT_PRE_SUCCESS_INIT",false);
            }
        });
    }

    public void setAuthListener(TokenResultListener listener) {
        // The listener is kept even when no helper exists, but initAuthHelper does not reattach
        // it, so after destroy and init it must be set again.
        tokenListener = listener;
        if (authHelper != null) {
            authHelper.setAuthListener(tokenListener);
        }
    }

    public void destroy() {
        if (null != authHelper) {
            authHelper.onDestroy();
            // Nulling the field lets a later init create a fresh helper.
            authHelper = null;
        }
    }

    public void getLoginToken() {
            if(authHelper!=null) {
                authHelper.getLoginToken(9000);
            }
    }

    public void quitAuthActivity() {
            if(authHelper!=null) {
                authHelper.quitAuthActivity();
            }
    }

}
