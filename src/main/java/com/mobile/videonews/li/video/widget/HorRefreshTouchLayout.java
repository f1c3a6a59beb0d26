/*
 * A horizontal refresh layout that decides, gesture by gesture, whether it or the vertically
 * scrolling containers around it get the touch, and shows the right-side refresh view only when a
 * RecyclerView content's last item ends short of the screen's right edge. On down it claims the
 * touch from its parent and freezes the optional pull-to-refresh frame and user linear view. The
 * first move past a vertical or horizontal threshold then picks the winner. Up or cancel gives
 * control back, and the scroll listener is re-attached whenever the superclass refreshes its
 * listeners.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.widget.horrefresh.HorizontalRefreshLayout;

public class HorRefreshTouchLayout extends HorizontalRefreshLayout {

    public HorRefreshTouchLayout(Context context) {
        super(context);
    }

    public HorRefreshTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorRefreshTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * downPoint holds the coordinates of the gesture's down event and is the origin for both move
     * thresholds.
     */
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    private PtrFrameLayout ptrFrameLayout;
    private ScrollMainUserLinearView mainUserLinearView;

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    public void setMainUserLinearView(ScrollMainUserLinearView mainUserLinearView) {
        this.mainUserLinearView = mainUserLinearView;
    }

    /**
     * Set once per gesture, when a move first crosses a threshold, so later moves cannot flip the
     * decision; cleared on each down.
     */
    private boolean scrollHandled;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // Only downs more than 5% of the screen width from the left edge are claimed; on a
                // 1080 px wide screen that means x greater than 54.
                if (downPoint.x > ScreenUtils.getScreenWidth() * 0.05) {
                    //父控件不要阻止RecyclerView的滑动事件，我来拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //靠近左边缘时在主页不处理，留给外层
                    if(getContext() instanceof MainTabAty){
                        // Returning false on a down declines the whole gesture, so this view gets
                        // none of its later events and super is never reached.
                        return false;
                    }
                }
                // Both outer scrollers stay frozen until a move reveals the gesture's direction.
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.setCanScroll(false);
                }
                if (mainUserLinearView != null) {
                    mainUserLinearView.setCanScroll(false);
                }
                scrollHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollHandled) {

                } else {
                    //如果上下方向滚动
                    if (Math.abs(ev.getY() - downPoint.y) > 40) {
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.setCanScroll(true);
                        }
                        if (mainUserLinearView != null) {
                            mainUserLinearView.setCanScroll(true);
                            mainUserLinearView.setHorFlag(false);
                        }
                        //父控件重新获得RecyclerView的滑动事件消费权
                        getParent().requestDisallowInterceptTouchEvent(false);
                        //标记本次手势的方向已经处理过
                        scrollHandled = true;
                    }
                    //如果横向滚动
                    if (Math.abs(ev.getX() - downPoint.x) > 20) {
                        if (ptrFrameLayout != null) {
                            ptrFrameLayout.setCanScroll(false);
                        }
                        if (mainUserLinearView != null) {
                            mainUserLinearView.setCanScroll(false);
                        }
                        //父控件不要阻止RecyclerView的滑动事件，我来拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                        //标记本次手势的方向已经处理过
                        scrollHandled = true;
                    }
                }
                break;
            //其他事件（抬起、cancel等）
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Any other action value, including the multi-touch pointer actions that getAction
            // reports with a pointer index, also lands here and releases the outer scrollers
            // mid-gesture.
            default:
                //允许父控件重新拦截
                if (ptrFrameLayout != null) {
                    // The parent's disallow flag is reset only when at least one of the two views
                    // is set; with neither set, it stays as the down event left it.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    ptrFrameLayout.setCanScroll(true);
                }
                if (mainUserLinearView != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mainUserLinearView.setCanScroll(true);
                    mainUserLinearView.setHorFlag(true);
                }
                break;
        }
        //正常分发执行
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void refreshScrollListener() {
        super.refreshScrollListener();
        // Removing before adding keeps the listener from being registered twice when this method
        // runs again.
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).removeOnScrollListener(scrollListener);
            ((RecyclerView) contentView).addOnScrollListener(scrollListener);
        }
    }

    /**
     * Runs on every scroll of the content list and toggles rightRefreshView depending on whether
     * the list's end is on screen.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //判断列表是否已经滑到最右端，只处理线性布局管理器
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Despite its name, this holds the last visible adapter position.
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                if (visibleItemCount == totalItemCount - 1) {
                    //最后一个条目可见时，右侧留有空间才显示
                    View finalItemView = recyclerView.getChildAt(visibleItemCount - firstVisibleItemPosition);
                    // The view appears only when the last item's right edge sits more than 10 dp
                    // inside the screen width.
                    if (finalItemView!=null && finalItemView.getRight() < ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10)) {
                        rightRefreshView.setVisibility(View.VISIBLE);
                    } else {
                        rightRefreshView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rightRefreshView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
}
