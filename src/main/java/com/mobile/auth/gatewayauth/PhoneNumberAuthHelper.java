/*
 * Entry point for number authentication, kept as a single shared instance in the volatile static
 * field. getInstance and most operations run in native code, including token requests, pre-login,
 * UI configuration, environment checks and teardown. The Java side stores the context, token
 * listener, vendor configuration and three client fields. Package-level static accessors let other
 * classes reach the listener, replace the vendor configuration or call the private native helpers.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.cmcc.CmccAuthHelper;
import com.mobile.auth.gatewayauth.cucc.CuccAuthHelper;
import com.mobile.auth.gatewayauth.monitor.DeviceInfoProvider;
import com.mobile.auth.gatewayauth.ctcc.CtccAuthClient;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.VendorConfig;

import java.util.HashMap;

/**
 * 本机号码认证入口帮助类
 */
public class PhoneNumberAuthHelper {
    static {
        // Loads the SDK library, clears the singleton, then loads a second native library, all
        // before any instance exists.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
        instance = null;
        System.loadLibrary("core");
    }
    /**
     * Static, so one UI configuration is shared across instances; it is reached through the native
     * getter and setter.
     */
    private static AuthUIConfig authUIConfig;
    private VendorConfig vendorConfig = null;
    /**
     * Starts empty and, being private with no Java code touching it, is read and changed only
     * through native methods.
     */
    private HashMap<String, AuthRegisterViewConfig> authRegisterViewConfigs = new HashMap<String, AuthRegisterViewConfig>();
    private Context context;
    private CuccAuthHelper networkClient;
    private CmccAuthHelper authBizClient;
    private CtccAuthClient ctccAuthClient;
    private TokenResultListener tokenListener;
    private DeviceInfoProvider deviceInfoProvider;
    protected static volatile PhoneNumberAuthHelper instance;

    static TokenResultListener access$4900(PhoneNumberAuthHelper helper) {
        return helper.tokenListener;
    }

    /**
     * Replaces vendorConfig and returns the new value; the field starts as null until it is set
     * here or by native code.
     */
    static VendorConfig access$5000(PhoneNumberAuthHelper helper, VendorConfig vendorConfig) {
        helper.vendorConfig = vendorConfig;
        return vendorConfig;
    }

    static void access$5100(PhoneNumberAuthHelper helper, int type) {
        helper.a(type);
    }

    static void access$5200(PhoneNumberAuthHelper helper, int type, PreLoginResultListener listener) {
        helper.a(type, listener);
    }

    static void access$5300(PhoneNumberAuthHelper helper, int type) {
        helper.b(type);
    }

    /**
     * Private, so instances come from native getInstance. The context must be non-null because its
     * application context is used to fetch the device info provider.
     */
    private PhoneNumberAuthHelper(Context context, TokenResultListener tokenResultListener)
    {
        this.context = context;
        this.tokenListener = tokenResultListener;
        this.deviceInfoProvider = DeviceInfoProvider.getInstance(this.context.getApplicationContext());
    }
    public static native PhoneNumberAuthHelper getInstance(Context applicationContext, TokenResultListener tokenResultListener);

    public native void addAuthRegistViewConfig(String viewId ,AuthRegisterViewConfig authRegister);

    public native void removeAuthRegisterViewConfig();

    public native HashMap<String ,AuthRegisterViewConfig> getAuthRegistViewConfigList();

    public native void getLoginToken(int timeOutMillisecond);

    public native void getAuthToken(int timeOutMillisecond);

    public native void clearPreInfo();

    public native void preLogin(int timeOutMillisecond, PreLoginResultListener preLoginResultListener);

    private native void a(int type, PreLoginResultListener preLoginResultListener);

    public native void setAuthListener(TokenResultListener tokenListener);

    public native InitResult checkAuthEnvEnable();

    public native void setDebugMode(boolean isDebugMode);

    public native void onDestroy();

    public native void quitAuthActivity();

    private native void a(boolean isJson, int type, int timeOutMillisecond);

    private native void a(int type);

    private native void b(int type);

    /**
     * [authUIConfig] 授权页 UI 配置相关的实体
     * @return AuthUIConfig
     */
    public static native AuthUIConfig getAuthUIConfig();

    /**
     * [authUIConfig] 授权页 UI 配置相关的实体
     * @param authUIConfig AuthUIConfig
     */
    public native void setAuthUIConfig(AuthUIConfig authUIConfig);

    private native String c();

    private native boolean d();

    protected final native CuccAuthHelper a();

    public static native String getVersion();

    protected final native CtccAuthClient b();
}
