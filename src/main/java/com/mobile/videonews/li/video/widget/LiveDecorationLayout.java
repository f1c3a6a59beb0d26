/*
 * LinearLayout subclass that forwards its four constructors unchanged and overrides onDraw only to
 * call the parent's onDraw, so it measures, lays out and draws exactly as a LinearLayout does.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LiveDecorationLayout extends LinearLayout {

    public LiveDecorationLayout(Context context) {
        super(context);
    }

    public LiveDecorationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDecorationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveDecorationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
