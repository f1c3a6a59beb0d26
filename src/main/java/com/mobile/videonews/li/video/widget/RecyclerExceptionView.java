/*
 * RecyclerView that keeps a failure while building accessibility info from propagating and logs it
 * instead, draws only a top fading edge, and stops intercepting touches while the hosting
 * list-play activity's player is prepared.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.DateUtils;

/**
 * 捕获无障碍信息初始化异常并记录日志的 RecyclerView
 */
public class RecyclerExceptionView extends RecyclerView {

    @Override
    protected float getTopFadingEdgeStrength() {
        return ScreenUtils.dp2px(70);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    public RecyclerExceptionView(Context context) {
        super(context);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            // If the superclass throws, info may be left partly filled, and the exception is
            // logged rather than rethrown.
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
            // The tab name is added only when the context is MainTabAty; otherwise the log ends
            // with the activity class name and a trailing space.
            String tabTag = "";
            if (getContext() instanceof MainTabAty) {
                tabTag = ((MainTabAty) getContext()).getCurrentTabName();
            }
            ActionLogHelper.buildErrorLog(DateUtils.nowDateTimeString() + "_" + e.getMessage() + "_" + "Exception_RecyclerExceptionView_" + getContext().getClass().getSimpleName() + " " + tabTag);


        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // While the player is prepared, the list never intercepts, so gestures go to its children
        // instead of starting a scroll from an intercepted move; other contexts use normal
        // behaviour.
        if (getContext() instanceof BaseListPlayAty) {
            if (((BaseListPlayAty) getContext()).isPlayerPrepared()) {
                return false;
            } else {
                return super.onInterceptTouchEvent(e);

            }
        } else {
            return super.onInterceptTouchEvent(e);
        }

    }

}
