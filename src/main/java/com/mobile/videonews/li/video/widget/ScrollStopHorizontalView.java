/*
 * Tells a listener when a horizontal scroll, including any fling after the finger lifts, has come
 * to rest. On ACTION_UP a delayed check is posted to scrollHandler. Each check compares the
 * current scrollX with the value recorded by the previous check and reposts itself every 40 ms
 * until the two match. It then calls onScrollStop once and stops polling.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 监听滑动是否停止的ScrollView
 *
 */
public class ScrollStopHorizontalView extends HorizontalScrollView{
    private final int stopCheckWhat = 1001;
    private ScrollStopHorizontalListener stopListener;
    private int lastScrollX = 0;

    public ScrollStopHorizontalView(Context context) {
        super(context);
    }

    public ScrollStopHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollStopHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollStopHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Removing pending checks first keeps only one polling chain alive when releases
            // follow each other quickly.
            scrollHandler.removeMessages(stopCheckWhat);
            scrollHandler.sendEmptyMessageDelayed(stopCheckWhat, 40);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the view.
     */
    Handler scrollHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==stopCheckWhat){
                // Example: a fling that reads 300, then 520, then 520 fires the listener on the
                // third check. lastScrollX starts at 0 and otherwise keeps the position from the
                // previous stop.
                if(lastScrollX == getScrollX()){
                    if(null != stopListener)
                    stopListener.onScrollStop(ScrollStopHorizontalView.this);
                    return;
                }else {
                    scrollHandler.sendEmptyMessageDelayed(stopCheckWhat,40);
                    lastScrollX = getScrollX();
                }
            }
        }
    };

    /**
     * scroll stop回调
     */
    public interface ScrollStopHorizontalListener {
        void onScrollStop(ScrollStopHorizontalView scrollStopHorizontalView);
    }

    /**
     * 获取ScrollStopListener
     */
    public ScrollStopHorizontalListener getScrollStopListener() {
        return stopListener;
    }

    /**
     * 设置ScrollStopListener
     */
    public void setScrollStopListener(ScrollStopHorizontalListener stopListener) {
        this.stopListener = stopListener;
    }
}
