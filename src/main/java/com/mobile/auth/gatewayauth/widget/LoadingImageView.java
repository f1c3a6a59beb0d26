/*
 * An ImageView whose setup is done by the native method a(), which both constructors call right
 * after the superclass constructor. The static initializer loads the native library before that
 * first call. The animation and interpolator fields start as null.
 */
package com.mobile.auth.gatewayauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LoadingImageView extends ImageView {
    private Animation animation = null;
    private LinearInterpolator interpolator = null;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        a();
    }


    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a();
    }

    private native void a();
}
