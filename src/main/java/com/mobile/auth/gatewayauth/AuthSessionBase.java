/*
 * Holds the state of one number-authentication session: app credentials, phone number, vendor,
 * listeners, timeout and extra parameters. It exposes native operations on that state, while the
 * Java side only sets defaults and launches the authorization screen. The static block loads the
 * native library when the class initializes, before any native method can run.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;

import java.util.HashMap;

public class AuthSessionBase {
    public Context context;
    public TokenResultListener tokenListener;
    public PreLoginResultListener preLoginListener;
    public String appId;
    public String appSecret;
    public String phoneNumber;
    public int resultCode;
    public String vendorName;
    public String operatorName;
    public int timeoutSeconds;
    public UStruct tokenStruct;
    public HashMap<String,Object> extraParams;
    protected String sessionKey;
    protected String sessionToken;
    protected int retryCount;
    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Starts with an empty token struct, an empty parameter map and a timeout of -1.
     */
    public AuthSessionBase()
    {
        this.tokenStruct = new UStruct();
        this.timeoutSeconds = -1;
        this.extraParams = new HashMap<>();
    }

    protected final native boolean d();

    protected final native void a(int timeoutSeconds);

    /**
     * The context and tokenListener must be set before this is called, since both are used without
     * checks.
     */
    public final void startAuthActivity()
    {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra("number", this.phoneNumber);
        intent.putExtra("vendor", this.vendorName);
        try
        {
            // An Activity context launches with request code 1, so the result returns to that
            // activity. Any other context needs FLAG_ACTIVITY_NEW_TASK because it has no task to
            // start the activity in.
            if (context instanceof Activity)
            {
                ((Activity) context).startActivityForResult(intent, 1);
            }
            else
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Success here means only that the screen was launched. Code "6000" goes to
            // onTokenSuccess as a fastjson-serialized TokenRet, while any exception during launch
            // sends code "-10001" to onTokenFailed instead.
            TokenRet tRet = new TokenRet();
            tRet.setVendorName(vendorName);
            tRet.setCode("6000");
            tRet.setMsg("唤起授权页成功");
            tokenListener.onTokenSuccess(JSON.toJSONString(tRet));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TokenRet tRet = new TokenRet();
            tRet.setVendorName(vendorName);
            tRet.setCode("-10001");
            tRet.setMsg("唤起授权页失败");
            tokenListener.onTokenFailed(JSON.toJSONString(tRet));
        }
    }

    public native void a();

    protected final native void a(boolean isSuccess, String message, String code);

    public final native void a(TokenResultListener tokenResultListener);

    public native void b();

    public native void c();

    public native void a(String appId);

    public native void b(String appSecret);

    public native void c(String vendorName);

    public native void a(String vendorName, int timeoutSeconds, PreLoginResultListener preLoginListener);

}
