/*
 * FrameLayout base that records its Context and keeps protected item-click and pinch listeners for
 * subclasses, set through the two public setters.
 */
package cn.com.dalsano.zalrivik.norvarex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.listener.PinchListener;
import cn.com.norvarex.common.listener.ClickCallback;

public class NorvarexLiveBaseViewGroup extends FrameLayout {

    public Context context;

    protected PinchListener pinchListener;

    protected ClickCallback itemListener;

    /**
     * Each constructor calls this right after super, so subclasses such as
     * NorvarexLiveTagBaseLayout can read this.context once their own constructor body runs; an
     * override that skips the assignment leaves context null.
     */
    protected void init(Context context) {
        this.context = context;
    }

    public NorvarexLiveBaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NorvarexLiveBaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NorvarexLiveBaseViewGroup(Context context) {
        super(context);
        init(context);
    }


    public void setOnItemListener(ClickCallback listener) {
        itemListener = listener;
    }

    public void setOnPinchListener(PinchListener pinchListener) {
        this.pinchListener = pinchListener;
    }
}
