/*
 * A dialog whose theme is looked up at runtime through ResourceUtils by the style name
 * "authsdk_loading_dialog". Its onCreate and dismiss are native methods, so the class loads its
 * native library in a static initializer before any instance exists. The public constructor is the
 * only way in, and it always supplies that looked-up theme.
 */
package com.mobile.auth.gatewayauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.utils.ResourceUtils;

public final class LoadingDialog extends Dialog {

    private Context context;
    private Animation animation;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    public LoadingDialog(@NonNull Context context) {
        this(context, ResourceUtils.getIdentifier(context, "authsdk_loading_dialog", "style"));
    }

    private LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

  native
  @Override
    public final void dismiss();

  native
  @Override
    protected final void onCreate(Bundle savedInstanceState);

}
