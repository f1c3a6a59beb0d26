/*
 * Stops this ScrollView from scrolling when a child asks for its rectangle to be shown on screen,
 * for example when a focused child requests it.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * ScrollStabScrollView 不随子控件的请求而滚动
 */
public class ScrollStabScrollView extends ScrollView {

    public ScrollStabScrollView(Context context) {
        super(context);
    }

    public ScrollStabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollStabScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect ractangle, boolean immediate) {
        // super is never called, so no request scrolls the view. EditText requests are reported as
        // handled and all others as not handled.
        if (child instanceof EditText) {// 子控件为EditText时返回true，但都不滚动
            return true;
        } else {
            return false;
        }
    }
}
