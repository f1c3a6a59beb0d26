/*
 * Horizontal list that decides for each gesture whether it scrolls itself or lets the vertical
 * parent scroll. On down it asks the parent not to intercept and turns off scrolling on the
 * optional pull-to-refresh layout and ScrollMainUserLinearView. The first move past a threshold
 * locks the gesture: a vertical move hands the gesture back to those views, and a horizontal move
 * keeps it. Any other action restores them. Inside a HorRefreshTouchLayout all of this is skipped.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.DateUtils;

/**
 * 处理同时上下和左右滑动问题的Recycler
 */
public class RecyclerHoriaontalView extends RecyclerExceptionView {


    private int activePointerId = INVALID_POINTER_ID;

    private static final int INVALID_POINTER_ID = -1;

    private boolean isScrollLocked;
    private int pointerIndex;
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    private int pointerId;
    private ScrollMainUserLinearView mainUserLinearView;

    public void setMainUserLinearView(ScrollMainUserLinearView mainUserLinearView) {
        this.mainUserLinearView = mainUserLinearView;
    }

    private PtrFrameLayout ptrFrameLayout;

    public RecyclerHoriaontalView(Context context) {
        this(context, null);
    }

    public RecyclerHoriaontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }
    public RecyclerHoriaontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
       try {
           // The superclass version already catches and logs framework exceptions along with the
           // tab name; anything that still escapes is logged here with the class name only.
           super.onInitializeAccessibilityNodeInfo(info);
       }catch (Exception e){
           e.printStackTrace();

           ActionLogHelper.buildErrorLog(DateUtils.nowDateTimeString()+"_" + e.getMessage()+"_" + "Exception_RecyclerHoriaontalView_"+getContext().getClass().getSimpleName());
       }

    }
    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // TOUCH_SLOP_DEFAULT and TOUCH_SLOP_PAGING refresh touchSlop from the ViewConfiguration;
        // any other value leaves it unchanged.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:

                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:

                break;
        }
    }

    /**
     * Holds the default scaled slop from the moment the view is constructed.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // That parent handles the touch split itself, so events pass straight through with no
        // locking.
        if (getParent() instanceof HorRefreshTouchLayout){
            return super.dispatchTouchEvent(ev);


        }
        lastPoint.x = ev.getX();
        lastPoint.y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录起点
                startPoint.x = ev.getX();
                startPoint.y = ev.getY();
                // Touches that start within the left 5% of the screen are not claimed; on a 1080
                // px wide screen, x = 30 is at or below 54, so the parent may still intercept.
                if (startPoint.x>ScreenUtils.getScreenWidth()*0.05){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else if (getContext() instanceof MainTabAty){
                    // Returning false on down declines the whole gesture in MainTabAty, so this
                    // view receives no further events from it and the scroll flags below stay as
                    // they were.
                    return  false;

                }

                // Both optional views stop scrolling at the start of the gesture, until a vertical
                // move or the end of the gesture lets them scroll again.
                if (ptrFrameLayout!=null) {
                    ptrFrameLayout.setCanScroll(false);

                }
                if (mainUserLinearView != null) {
                    mainUserLinearView.setCanScroll(false);
                }
                //初始化锁定状态为没有锁定
                isScrollLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果不是锁定状态
                if (!isScrollLocked) {
                    //如果纵向位移大于40，锁定为y轴有效，允许父类的滚动
                    if (Math.abs(ev.getY() - startPoint.y) > 40) {

                        // The 40 and 20 thresholds are raw pixels, not scaled by density or by
                        // touchSlop.
                        if (ptrFrameLayout!=null)ptrFrameLayout.setCanScroll(true);
                        if (mainUserLinearView != null) {
                                mainUserLinearView.setCanScroll(true);
                                mainUserLinearView.setHorFlag(false);

                        }
                        getParent().requestDisallowInterceptTouchEvent(false);
                        isScrollLocked = true;
                    }
                    //计算当前位置与起点的差值，如果大于20，锁定为x轴有效，取消父类的滚动
                    if (Math.abs(ev.getX() - startPoint.x) > 20) {

                        // Both checks run on the same move event; when both thresholds are
                        // exceeded at once, this branch runs second and the gesture ends up locked
                        // horizontally.
                        if (ptrFrameLayout!=null) {
                            ptrFrameLayout.setCanScroll(false);
                        }
                        if (mainUserLinearView != null) {
                                mainUserLinearView.setCanScroll(false);
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        isScrollLocked = true;
                    }
                }
                break;
            // getAction() here includes the pointer index, so up, cancel and pointer down or up
            // events all land here and release the parent.
            default:

                //取消父类可能的滚动锁定状态
                if (ptrFrameLayout!=null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (ptrFrameLayout!=null) {
                        ptrFrameLayout.setCanScroll(true);
                    }

                }
                if (mainUserLinearView != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    mainUserLinearView.setCanScroll(true);
                    mainUserLinearView.setHorFlag(true);

                }

                break;
        }
        // The superclass always gets the event unless the MainTabAty edge case above returned
        // early.
        return super.dispatchTouchEvent(ev);
    }
}
