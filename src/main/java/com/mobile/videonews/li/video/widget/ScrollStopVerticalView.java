/*
 * Vertical counterpart of the horizontal stop detector. After the finger lifts or the gesture is
 * cancelled, it polls scrollY every 40 ms. It calls onScrollStop once two readings in a row match,
 * so a listener learns when a drag or fling has settled.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 监听滑动是否停止的ScrollView
 *
 */
public class ScrollStopVerticalView extends NestedScrollView{
    private final int stopCheckWhat = 1001;
    private ScrollStopVerticalListener stopListener;
    private int lastScrollY = 0;

    public ScrollStopVerticalView(Context context) {
        super(context);
    }

    public ScrollStopVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollStopVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A cancel also starts a check, because a gesture taken over by a parent ends with a
        // cancel instead of an up.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollHandler.removeMessages(stopCheckWhat);
            scrollHandler.sendEmptyMessageDelayed(stopCheckWhat, 40);
        }
        return super.onTouchEvent(ev);
    }

    Handler scrollHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==stopCheckWhat){
                // Readings are 40 ms apart, so any interval with no change counts as a stop.
                // lastScrollY carries over between gestures, and a scroll ending back at the
                // previous stop position fires on the first check.
                if(lastScrollY == getScrollY()){
                    if(null != stopListener)
                    stopListener.onScrollStop(ScrollStopVerticalView.this);
                    return;
                }else {
                    scrollHandler.sendEmptyMessageDelayed(stopCheckWhat,40);
                    lastScrollY = getScrollY();
                }
            }
        }
    };

    /**
     * scroll stop回调
     */
    public interface ScrollStopVerticalListener {
        void onScrollStop(ScrollStopVerticalView scrollStopVerticalView);
    }

    /**
     * 获取ScrollStopListener
     */
    public ScrollStopVerticalListener getScrollStopListener() {
        return stopListener;
    }

    /**
     * 设置ScrollStopListener
     */
    public void setScrollStopListener(ScrollStopVerticalListener stopListener) {
        this.stopListener = stopListener;
    }
}
