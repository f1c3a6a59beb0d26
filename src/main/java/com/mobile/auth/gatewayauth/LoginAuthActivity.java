/*
 * Authorization screen whose lifecycle (creation, activity results, back press, destruction) and
 * private helpers are implemented natively. The Java side holds the screen's views, texts and
 * protocol links as fields. Package-level static accessors let other classes in the package read
 * those fields or call the private native helpers. A nested broadcast receiver handles incoming
 * intents, also in native code.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.widget.LoadingDialog;

public class LoginAuthActivity extends Activity {
    /**
     * Static and shared by every instance; scaleY is written through access$4900.
     */
    private static float scaleX;
    private static float scaleY;
    private AuthResultReceiver authReceiver;
    private AuthUIConfig authUIConfig;
    private RelativeLayout titleBar;
    private RelativeLayout backLayout;
    private ImageView logoView;
    private RelativeLayout switchLayout;
    private RelativeLayout loginLayout;
    private TextView phoneView;
    private RelativeLayout protocolLayout;
    private TextView sloganView;
    private TextView protocolView;
    private CheckBox protocolCheckBox;
    private LoadingDialog protocolSpanView;
    private String phoneNumber;
    private String vendorName;
    private String sloganText;
    private String brandText;
    private String tipText;
    private String loadingText;
    private String buttonText;
    private String privacyText;
    private String protocolName;
    private String protocolUrl;
    private String secondProtocolName;
    private String secondProtocolUrl;
    private String operatorProtocolName;
    private String currentUrl;
    private int retryCount = 0;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Stores the value into the static scaleY and returns it unchanged, so a caller can assign and
     * use the value in one expression.
     */
    static float access$4900(float value) {
        scaleY = value;
        return value;
    }

    static String access$5000(LoginAuthActivity activity) {
        return activity.protocolUrl;
    }

    /**
     * Lets code outside the class call the private native single-message helper; access$5200 does
     * the same for the title-and-message variant.
     */
    static void access$5100(LoginAuthActivity activity, String message) {
        activity.a(message);
    }

    static void access$5200(LoginAuthActivity activity, String title, String message) {
        activity.a(title, message);
    }

    static AuthUIConfig access$5300(LoginAuthActivity activity) {
        return activity.authUIConfig;
    }

    /**
     * Writes currentUrl and returns the same url, so the value set here is what access$5800 later
     * returns.
     */
    static String access$5400(LoginAuthActivity activity, String url) {
        activity.currentUrl = url;
        return url;
    }

    static CheckBox access$5500(LoginAuthActivity activity) {
        return activity.protocolCheckBox;
    }

    static String access$5600(LoginAuthActivity activity) {
        return activity.operatorProtocolName;
    }

    static String access$5700(LoginAuthActivity activity) {
        return activity.vendorName;
    }

    static String access$5800(LoginAuthActivity activity) {
        return activity.currentUrl;
    }

    static String access$5900(LoginAuthActivity activity) {
        return activity.secondProtocolName;
    }

    static String access$6000(LoginAuthActivity activity) {
        return activity.secondProtocolUrl;
    }

    private native void b();

    public final native void a();

    private native void a(String title, String message);

    private native void a(String message);

    private native ClickableSpan a(String protocolName, int index);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected native void onDestroy();

    @Override
    public native void onBackPressed();

    /**
     * Receiver whose onReceive runs natively. It has its own static library load because a nested
     * class initializes separately from its outer class.
     */
    private final class AuthResultReceiver extends BroadcastReceiver {
        static {
            System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
        }

        private AuthResultReceiver() {}

        /**
         * The byte argument is ignored; this constructor only delegates to the private one so the
         * receiver can be created from outside the nested class.
         */
        AuthResultReceiver(byte ignored) {
            this();
        }

        @Override
        public final native void onReceive(Context context, Intent intent);
    }
}
