/*
 * Extends RevealLayout with a stored Context and two public listener slots, one for item clicks
 * and one for pinches, which callers fill through the setters. All three constructors call init
 * right after the superclass constructor, so context is set by the time any subclass constructor
 * body runs.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.dalsano.zalrivik.norvarex.listener.PinchListener;
import cn.com.dalsano.zalrivik.norvarex.view.RevealLayout;
import cn.com.norvarex.common.listener.ClickCallback;

public class NorvarexLiveBaseAnimLayout extends RevealLayout {

    protected Context context;

    public PinchListener pinchListener;

    public ClickCallback itemListener;

    public NorvarexLiveBaseAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NorvarexLiveBaseAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorvarexLiveBaseAnimLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Public and overridable, so a subclass override replaces this assignment unless it calls
     * super.init.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setOnItemListener(ClickCallback listener) {
        itemListener = listener;
    }

    public void setOnPinchListener(PinchListener pinchListener) {
        this.pinchListener = pinchListener;
    }
}
